/*
 * Carries edits to a notification email, mapping multiword properties to snake_case JSON keys for
 * kotlinx serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has an empty default, so decoding accepts JSON with any key absent.
 */
@Serializable
data class NotificationEmailEdits(
    val body: String = "",
    @SerialName("sender_name") val senderName: String = "",
    @SerialName("sender_email") val senderEmail: String = "",
    val subject: String = "",
    @SerialName("included_attachment_ids") val includedAttachmentIDs: List<String> = emptyList(),
)
