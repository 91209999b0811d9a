/*
 * Collects each emitted list of attachment mutations into the view model's state, replacing only
 * the attachmentMutations field and copying all other fields unchanged.
 */
package uk.h26.casework.field.work

import kotlinx.coroutines.flow.FlowCollector
import uk.h26.casework.field.core.local.FieldAttachmentMutationEntity

internal class FieldWorkViewModelClosure13x1(
    private val viewModel: FieldWorkViewModel,
) : FlowCollector<List<FieldAttachmentMutationEntity>> {
    override suspend fun emit(value: List<FieldAttachmentMutationEntity>) {
        viewModel.state.value = viewModel.state.value.copy(attachmentMutations = value)
    }
}
