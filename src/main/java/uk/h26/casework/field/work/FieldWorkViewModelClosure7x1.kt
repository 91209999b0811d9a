/*
 * Collects each emitted expense list into the view model's state, replacing only the expenses
 * field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldExpenseEntity

internal class FieldWorkViewModelClosure7x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldExpenseEntity>> {
    override suspend fun emit(value: List<FieldExpenseEntity>) {
        viewModel.state.value = viewModel.state.value.copy(expenses = value)
    }
}
