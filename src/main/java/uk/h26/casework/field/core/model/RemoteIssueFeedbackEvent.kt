package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One change of feedback status on one of an issue's feedback links.
 */
@Serializable
data class RemoteIssueFeedbackEvent(
    val id: String = "",
    @SerialName("link_id") val linkId: String = "",
    @SerialName("feedback_status") val feedbackStatus: String = "",
    @SerialName("feedback_note") val feedbackNote: String = "",
    @SerialName("created_at") val createdAt: String? = null,
)
