package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single division walk as returned by the remote API. Any field missing
 * from the payload falls back to its default.
 */
@Serializable
data class RemoteDivisionWalk(
    val id: String = "",
    @SerialName("client_sync_id")
    val clientSyncId: String = "",
    @SerialName("created_role_assignment_id")
    val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label")
    val createdRoleLabel: String = "",
    @SerialName("parish_id")
    val parishId: String? = null,
    @SerialName("parish_name")
    val parishName: String = "",
    @SerialName("road_name")
    val roadName: String = "",
    @SerialName("walked_on")
    val walkedOn: String = "",
    val notes: String = "",
    @SerialName("location_text")
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("road_section_ids")
    val roadSectionIds: List<String> = emptyList(),
    @SerialName("manual_miles")
    val manualMiles: Double? = null,
    @SerialName("covered_meters")
    val coveredMeters: Double? = null,
    @SerialName("coverage_note")
    val coverageNote: String? = null,
    @SerialName("months_since_walked")
    val monthsSinceWalked: Int? = null,
    val status: String = "",
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
)
