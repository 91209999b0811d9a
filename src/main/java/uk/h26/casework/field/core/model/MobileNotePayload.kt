/*
 * Note data serialized with kotlinx, mapping three properties to snake_case JSON keys and nesting
 * a list of section payloads.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only createdRoleAssignmentId has a default (null); every other field must be present when
 * decoding.
 */
@Serializable
data class MobileNotePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    val title: String,
    val body: String,
    @SerialName("has_area_impact") val hasAreaImpact: Boolean,
    val sections: List<MobileNoteSectionPayload>
)
