/*
 * Collects each emitted list of responsibility updates into the view model's state, replacing only
 * the responsibilityUpdates field and copying all other fields as they are.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldResponsibilityUpdateEntity

internal class FieldWorkViewModelClosure10x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldResponsibilityUpdateEntity>> {
    override suspend fun emit(value: List<FieldResponsibilityUpdateEntity>) {
        viewModel.state.value = viewModel.state.value.copy(responsibilityUpdates = value)
    }
}
