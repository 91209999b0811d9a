package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire names for sender and target fields are snake_case via SerialName.
 */
@Serializable
data class NotificationEmailReview(
    val id: String,
    val body: String,
    @SerialName("sender_name") val senderName: String,
    @SerialName("sender_email") val senderEmail: String,
    val subject: String,
    // Title of the item this email targets; not part of the edits payload.
    @SerialName("target_title") val targetTitle: String,
    val attachments: List<NotificationEmailAttachment> = emptyList(),
) {
    /**
     * Collects the editable fields of this review together with the sorted ids
     * of the attachments that are included.
     */
    fun edits(): NotificationEmailEdits {
        // Sorting makes the id list independent of attachment order, so two reviews with the same
        // included attachments produce equal edits. Empty when no attachments are included.
        val includedIds = attachments.filter { it.included }.map { it.id }.sorted()
        return NotificationEmailEdits(
            body = body,
            senderName = senderName,
            senderEmail = senderEmail,
            subject = subject,
            includedAttachmentIDs = includedIds,
        )
    }
}
