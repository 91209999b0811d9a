/*
 * Serializable request body naming one record by type and id, plus flags choosing what it
 * includes.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted flags default to including contact details and history but not the attachments summary.
 */
@Serializable
data class RecordShareDraftPayload(
    @SerialName("record_type") val recordType: String,
    @SerialName("record_id") val recordId: String,
    @SerialName("include_contact_details") val includeContactDetails: Boolean = true,
    @SerialName("include_history") val includeHistory: Boolean = true,
    @SerialName("include_attachments_summary") val includeAttachmentsSummary: Boolean = false,
)
