package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A notebook entry as the service holds it; only id is required, so RemoteNote("") stands for none.
 */
@Serializable
data class RemoteNote(
    val id: String,
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label") val createdRoleLabel: String? = null,
    val title: String = "",
    val body: String = "",
    @SerialName("has_area_impact") val hasAreaImpact: Boolean = false,
    val sections: List<RemoteNoteSection> = emptyList(),
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
