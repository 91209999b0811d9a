/*
 * Collects each emitted list of member fund allocations into the view model's state, replacing
 * only the memberFundAllocations field and copying all other fields as they are.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity

internal class FieldWorkViewModelClosure6x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldMemberFundAllocationEntity>> {
    override suspend fun emit(value: List<FieldMemberFundAllocationEntity>) {
        viewModel.state.value = viewModel.state.value.copy(memberFundAllocations = value)
    }
}
