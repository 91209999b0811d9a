package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An invite the workspace owner sent, as the owner's Invites pane lists it. Every field has a
 * default, like the other owner answers, because OwnerCreatedInviteResponse falls back to an empty
 * invite.
 */
@Serializable
data class OwnerInvite(
    val id: String = "",
    val email: String = "",
    @SerialName("access_level") val accessLevel: String = "",
    @SerialName("trial_days") val trialDays: Int = 0,
    @SerialName("access_days") val accessDays: Int = 0,
    val status: String = "",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("max_uses") val maxUses: Int = 0,
    @SerialName("use_count") val useCount: Int = 0,
    @SerialName("invite_url") val inviteUrl: String = "",
    @SerialName("can_revoke") val canRevoke: Boolean = false,
)
