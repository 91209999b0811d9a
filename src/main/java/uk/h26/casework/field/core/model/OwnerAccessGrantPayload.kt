/*
 * Bundles an access level with trial and access day counts, mapped to snake_case keys when
 * serialized.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OwnerAccessGrantPayload(
    @SerialName("access_level") val accessLevel: String,
    @SerialName("trial_days") val trialDays: Int,
    @SerialName("access_days") val accessDays: Int,
)
