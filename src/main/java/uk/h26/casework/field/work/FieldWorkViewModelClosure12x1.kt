/*
 * Collects each emitted list of responsibility key dates into the view model's state, replacing
 * only the responsibilityKeyDates field and copying all other fields as they are.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldResponsibilityKeyDateEntity

internal class FieldWorkViewModelClosure12x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldResponsibilityKeyDateEntity>> {
    override suspend fun emit(value: List<FieldResponsibilityKeyDateEntity>) {
        viewModel.state.value = viewModel.state.value.copy(responsibilityKeyDates = value)
    }
}
