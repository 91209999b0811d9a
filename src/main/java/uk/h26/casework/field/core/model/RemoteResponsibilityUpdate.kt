/*
 * Serializable update record; the JSON keys scope_id and occurred_at map to camelCase properties,
 * and every property has a default, so absent keys still decode.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilityUpdate(
    val id: String = "",
    @SerialName("scope_id") val scopeId: String = "",
    val type: String = "update",
    val title: String = "",
    val body: String = "",
    @SerialName("occurred_at") val occurredAt: String = ""
)
