/*
 * Decodes an ok flag, a nullable role id read from the default_role_id key, and a role summary;
 * absent keys take defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DefaultRoleResponse(
    val ok: Boolean = false,
    @SerialName("default_role_id") val defaultRoleId: String? = null,
    val role: MobileRoleSummary = MobileRoleSummary("", "", "", "", "", "")
)
