/*
 * Collects each emitted list of responsibility actions into the view model's state, replacing only
 * the responsibilityActions field and copying all other fields as they are.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldResponsibilityActionEntity

internal class FieldWorkViewModelClosure11x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldResponsibilityActionEntity>> {
    override suspend fun emit(value: List<FieldResponsibilityActionEntity>) {
        viewModel.state.value = viewModel.state.value.copy(responsibilityActions = value)
    }
}
