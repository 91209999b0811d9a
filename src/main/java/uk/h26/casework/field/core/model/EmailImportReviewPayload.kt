package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys record_kind, parish_id and location_text map to camelCase properties; all fields are
 * required, none nullable or defaulted.
 */
@Serializable
data class EmailImportReviewPayload(
    @SerialName("record_kind") val recordKind: String,
    @SerialName("parish_id") val parishId: String,
    val summary: String,
    val notes: String,
    @SerialName("location_text") val locationText: String,
    val messages: List<EmailImportReviewMessagePayload>,
)
