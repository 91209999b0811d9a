/*
 * Holds one user record that kotlinx.serialization turns to and from JSON, with identity, access
 * state, display labels and permission flags.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing a key still decodes: strings stay empty,
 * the count zero, flags false, and the optional labels and end times null. Each SerialName ties a
 * property to its snake_case JSON key.
 */
@Serializable
data class OwnerManagedUser(
    @SerialName("user_id") val userId: String = "",
    @SerialName("email") val email: String = "",
    @SerialName("account_name") val accountName: String = "",
    @SerialName("state") val state: String = "",
    @SerialName("state_label") val stateLabel: String = "",
    @SerialName("access_level") val accessLevel: String = "",
    @SerialName("source_label") val sourceLabel: String = "",
    @SerialName("parish_count") val parishCount: Int = 0,
    @SerialName("created_at_label") val createdAtLabel: String? = null,
    @SerialName("last_login_label") val lastLoginLabel: String? = null,
    @SerialName("can_revoke") val canRevoke: Boolean = false,
    @SerialName("can_access_app") val canAccessApp: Boolean = false,
    @SerialName("can_use_live_features") val canUseLiveFeatures: Boolean = false,
    @SerialName("trial_ends_at") val trialEndsAt: String? = null,
    @SerialName("access_ends_at") val accessEndsAt: String? = null,
)
