/*
 * Serializable payload holding a required list of milestone ids under the key milestone_ids.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CivicProgressAcknowledgementPayload(
    @SerialName("milestone_ids") val milestoneIds: List<String>,
)
