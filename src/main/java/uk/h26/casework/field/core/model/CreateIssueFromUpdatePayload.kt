/*
 * Carries the data for creating an issue as a kotlinx.serialization body, mapping three properties
 * to snake_case keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without the five non-defaulted properties, while sensitive and the coordinates
 * fall back to false and null.
 */
@Serializable
data class CreateIssueFromUpdatePayload(
    @SerialName("parish_id") val parishId: String,
    val category: String,
    val title: String,
    @SerialName("location_text") val locationText: String,
    val summary: String,
    val sensitive: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("follow_up_date") val followUpDate: String = "",
)
