/*
 * Models an owner invites response for kotlinx.serialization; every field has a default, so
 * missing keys decode to false, default counts or empty lists.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OwnerInvitesResponse(
    val ok: Boolean = false,
    @SerialName("invite_counts")
    val inviteCounts: OwnerInviteCounts = OwnerInviteCounts(),
    @SerialName("access_levels") val accessLevels: List<OwnerAccessLevelOption> = emptyList(),
    val invites: List<OwnerInvite> = emptyList(),
)
