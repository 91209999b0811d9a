/*
 * Describes one synced entity change: its type, id, operation and optional record as raw JSON.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The sequence and record may be omitted; record stays an untyped JsonElement.
 */
@Serializable
data class MobileSyncChange(
    val sequence: String? = null,
    @SerialName("entity_type") val entityType: String,
    @SerialName("entity_id") val entityId: String,
    val operation: String,
    val record: JsonElement? = null,
)
