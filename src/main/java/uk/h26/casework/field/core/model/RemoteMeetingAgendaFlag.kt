package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Only id is required; text falls back to an empty string when absent from the payload.
 */
@Serializable
data class RemoteMeetingAgendaFlag(
    val id: String,
    val text: String = "",
)
