/*
 * Holds one related issue decoded from JSON, where `@SerialName` maps the snake_case keys to
 * camelCase properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; `status` then
 * becomes "open", and `currentFollowUpDate`, the only nullable field, stays null.
 */
@Serializable
data class RemoteRelatedIssue(
    val id: String = "",
    @SerialName("casework_reference") val caseworkReference: String = "",
    val summary: String = "",
    @SerialName("location_text") val locationText: String = "",
    val category: String = "",
    val status: String = "open",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("days_since_last_activity") val daysSinceLastActivity: Int = 0,
    @SerialName("current_follow_up_date") val currentFollowUpDate: String? = null,
    val relationship: String = "",
    @SerialName("relationship_label") val relationshipLabel: String = "",
    @SerialName("can_unlink") val canUnlink: Boolean = false,
)
