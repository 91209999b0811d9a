/*
 * Reply to a collaboration decision, decoded from JSON whose snake_case keys record_id and
 * entity_type map onto camelCase properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollaborationDecisionResponse(
    val ok: Boolean,
    @SerialName("record_id") val recordID: String,
    @SerialName("entity_type") val entityType: String
)
