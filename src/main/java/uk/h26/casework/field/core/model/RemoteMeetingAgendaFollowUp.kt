package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; text and due_date fall back to empty strings when absent from the payload.
 */
@Serializable
data class RemoteMeetingAgendaFollowUp(
    val id: String,
    val text: String = "",
    @SerialName("due_date") val dueDate: String = "",
)
