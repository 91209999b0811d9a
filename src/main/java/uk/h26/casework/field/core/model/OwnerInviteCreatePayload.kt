/*
 * Serializable invite-creation values whose multiword fields map to snake_case keys such as
 * access_level and max_uses.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every value must be given, and decoding fails if any key is absent.
 */
@Serializable
data class OwnerInviteCreatePayload(
    val email: String,
    @SerialName("access_level") val accessLevel: String,
    @SerialName("trial_days") val trialDays: Int,
    @SerialName("access_days") val accessDays: Int,
    @SerialName("expires_hours") val expiresHours: Int,
    @SerialName("max_uses") val maxUses: Int,
)
