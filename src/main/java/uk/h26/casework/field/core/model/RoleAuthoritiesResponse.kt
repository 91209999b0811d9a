/*
 * Serializable reply carrying authority options; absent fields decode as false and an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoleAuthoritiesResponse(
    val ok: Boolean = false,
    val authorities: List<MobileAuthorityOption> = emptyList()
)
