package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Counts over an issue's feedback links: how many people asked to hear back and how many still
 * wait for it.
 */
@Serializable
data class RemoteIssueFeedbackSummary(
    @SerialName("link_count") val linkCount: Int = 0,
    @SerialName("wants_feedback_count") val wantsFeedbackCount: Int = 0,
    @SerialName("pending_count") val pendingCount: Int = 0,
)
