/*
 * Holds one email import draft in serializable form, mapping snake_case keys to properties: record
 * kind, parish, contact details, source-message details, parse results, message counts, and nested
 * messages and attachments.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails without it. Any other missing key takes its default:
 * text becomes an empty string, counts become 0, lists become empty and recordKind becomes
 * "resident_contact". Timestamps and linked ids are nullable and default to null rather than an
 * empty string, so an absent value stays distinct from a blank one.
 */
@Serializable
data class EmailImportDraft(
    val id: String,
    val status: String = "",
    @SerialName("record_kind") val recordKind: String = "resident_contact",
    @SerialName("parish_id") val parishId: String = "",
    @SerialName("parish_name") val parishName: String = "",
    val summary: String = "",
    val notes: String = "",
    @SerialName("location_text") val locationText: String = "",
    @SerialName("contact_name") val contactName: String = "",
    @SerialName("contact_email") val contactEmail: String = "",
    @SerialName("contact_phone") val contactPhone: String = "",
    @SerialName("contact_address") val contactAddress: String = "",
    @SerialName("contact_preferred_method") val contactPreferredMethod: String = "",
    @SerialName("source_subject") val sourceSubject: String = "",
    @SerialName("source_sender_name") val sourceSenderName: String = "",
    @SerialName("source_sender_email") val sourceSenderEmail: String = "",
    @SerialName("source_occurred_at") val sourceOccurredAt: String? = null,
    @SerialName("parse_summary") val parseSummary: String = "",
    @SerialName("parse_warnings") val parseWarnings: String = "",
    @SerialName("message_count") val messageCount: Int = 0,
    @SerialName("included_message_count") val includedMessageCount: Int = 0,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("imported_update_id") val importedUpdateId: String? = null,
    @SerialName("parent_message_id") val parentMessageId: String? = null,
    @SerialName("parent_message_subject") val parentMessageSubject: String = "",
    val messages: List<EmailImportDraftMessage> = emptyList(),
    val attachments: List<EmailImportDraftAttachment> = emptyList(),
)
