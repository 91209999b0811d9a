/*
 * Collects each emitted notebook list into the view model's state, replacing only the notebooks
 * field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldNotebookEntity

internal class FieldWorkViewModelClosure2x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldNotebookEntity>> {
    override suspend fun emit(value: List<FieldNotebookEntity>) {
        viewModel.state.value = viewModel.state.value.copy(notebooks = value)
    }
}
