/*
 * Holds a support note decoded from JSON; only id is required, and missing fields default to empty
 * or false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportSupportNote(
    val id: String,
    val title: String = "",
    val snippet: String = "",
    val body: String = "",
    @SerialName("updated_on") val updatedOn: String = "",
    @SerialName("has_area_impact") val hasAreaImpact: Boolean = false,
)
