/*
 * Holds one report preview entry for kotlinx.serialization, where only id must be present in the
 * data.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults: an empty title, and null for every other field. The snake_case
 * keys issue_type, logged_date and record_label map to the camelCase properties.
 */
@Serializable
data class RemoteReportPreviewItem(
    val id: String,
    val area: String? = null,
    val location: String? = null,
    val title: String = "",
    @SerialName("issue_type")
    val issueType: String? = null,
    val status: String? = null,
    val reference: String? = null,
    @SerialName("logged_date")
    val loggedDate: String? = null,
    @SerialName("record_label")
    val recordLabel: String? = null
)
