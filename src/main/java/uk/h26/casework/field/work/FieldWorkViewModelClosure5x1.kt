/*
 * Collects each emitted list of member funds into the view model's state, replacing only the
 * memberFunds field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldMemberFundEntity

internal class FieldWorkViewModelClosure5x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldMemberFundEntity>> {
    override suspend fun emit(value: List<FieldMemberFundEntity>) {
        viewModel.state.value = viewModel.state.value.copy(memberFunds = value)
    }
}
