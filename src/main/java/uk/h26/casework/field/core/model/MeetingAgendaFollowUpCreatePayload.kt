package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body for creating a follow-up on a meeting agenda. */
@Serializable
data class MeetingAgendaFollowUpCreatePayload(
    val text: String,
    @SerialName("due_date")
    val dueDate: String = "",
)
