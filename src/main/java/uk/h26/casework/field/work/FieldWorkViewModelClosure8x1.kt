/*
 * Collects each emitted list of responsibilities into the view model's state, replacing only the
 * responsibilities field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldResponsibilityEntity

internal class FieldWorkViewModelClosure8x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldResponsibilityEntity>> {
    override suspend fun emit(value: List<FieldResponsibilityEntity>) {
        viewModel.state.value = viewModel.state.value.copy(responsibilities = value)
    }
}
