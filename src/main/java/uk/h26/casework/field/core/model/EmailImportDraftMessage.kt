/*
 * Holds one draft message for kotlinx serialization, mapping snake_case JSON keys onto properties
 * and carrying its attachments.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except id has a default, so JSON lacking those keys still decodes: included
 * becomes true, isParent false, and occurredAt null rather than empty.
 */
@Serializable
data class EmailImportDraftMessage(
    val id: String,
    val included: Boolean = true,
    @SerialName("is_parent") val isParent: Boolean = false,
    @SerialName("sender_name") val senderName: String = "",
    @SerialName("sender_email") val senderEmail: String = "",
    val subject: String = "",
    @SerialName("occurred_at") val occurredAt: String? = null,
    val body: String = "",
    @SerialName("parse_source") val parseSource: String = "",
    val attachments: List<EmailImportDraftAttachment> = emptyList()
)
