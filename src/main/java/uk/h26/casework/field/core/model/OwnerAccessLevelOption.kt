/*
 * Describes one access level choice; every field defaults to empty, so absent keys still
 * deserialize.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OwnerAccessLevelOption(
    val value: String = "",
    val label: String = "",
    val description: String = "",
)
