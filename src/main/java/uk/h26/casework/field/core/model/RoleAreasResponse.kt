/*
 * Serializable reply carrying area options; absent fields decode as false and an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoleAreasResponse(
    val ok: Boolean = false,
    val areas: List<MobileRepresentedAreaOption> = emptyList()
)
