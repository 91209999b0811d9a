/*
 * Serializable subset of sharing fields; discoverable and display_name have no defaults, so
 * decoding requires both keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharingProfilePayload(
    val discoverable: Boolean,
    @SerialName("display_name") val displayName: String,
    @SerialName("role_id") val roleId: String? = null,
)
