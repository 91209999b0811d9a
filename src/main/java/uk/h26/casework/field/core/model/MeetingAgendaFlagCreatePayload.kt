package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/** Body for creating a flag on a meeting agenda. */
@Serializable
data class MeetingAgendaFlagCreatePayload(
    val text: String,
)
