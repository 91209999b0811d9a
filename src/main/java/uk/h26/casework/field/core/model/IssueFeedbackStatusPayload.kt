/*
 * Carries a required feedback status and an optional note, serialized under snake_case keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IssueFeedbackStatusPayload(
    @SerialName("feedback_status")
    val feedbackStatus: String,
    @SerialName("feedback_note")
    val feedbackNote: String = ""
)
