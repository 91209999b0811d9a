/*
 * Sharing profile decoded by kotlinx.serialization; every field has a default, so absent JSON keys
 * decode without error.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharingProfile(
    val discoverable: Boolean = false,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("role_id") val roleId: String? = null,
    val council: String? = null,
    val area: String? = null,
)
