/*
 * Adds or removes one attachment id in the included list by replacing the whole edits value, so
 * observers of the state see the change.
 */
package uk.h26.casework.field

import androidx.compose.runtime.MutableState

import uk.h26.casework.field.core.model.NotificationEmailAttachment
import uk.h26.casework.field.core.model.NotificationEmailEdits

internal class AttachmentToggle(
    private val attachment: NotificationEmailAttachment,
    private val editsState: MutableState<NotificationEmailEdits>,
) : (Boolean) -> Unit {
    override fun invoke(included: Boolean) {
        val edits = editsState.value
        // Filtering first keeps ids unique, and sorting makes the result independent of toggle
        // order: including b then a yields [a, b].
        editsState.value = edits.copy(
            includedAttachmentIDs = (edits.includedAttachmentIDs.filter { it != attachment.id } + if (included) listOf(
                attachment.id
            ) else emptyList()).sorted()
        )
    }
}
