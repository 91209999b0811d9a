/*
 * Serializable reply with an ok flag, false when absent, and an optional active role.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActiveRoleResponse(
    val ok: Boolean = false,
    @SerialName("active_role") val activeRole: MobileRoleSummary? = null,
)
