/*
 * Serializable create payload for a responsibility update; the two id fields map to snake_case
 * JSON keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponsibilityUpdateCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    @SerialName("scope_id") val scopeId: String,
    val type: String,
    val title: String,
    val body: String,
)
