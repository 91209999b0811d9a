/*
 * Serializable payload whose JSON uses snake_case keys; an absent overview_text decodes as null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReportParishSectionPayload(
    @SerialName("parish_id") val parishId: String,
    @SerialName("overview_text") val overviewText: String? = null
)
