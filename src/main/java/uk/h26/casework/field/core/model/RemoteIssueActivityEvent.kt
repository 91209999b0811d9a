package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One line of a record's history as the service tells it; text defaults to empty.
 */
@Serializable
data class RemoteIssueActivityEvent(
    val id: String = "",
    val kind: String = "",
    val summary: String = "",
    @SerialName("actor_name") val actorName: String = "",
    @SerialName("occurred_at") val occurredAt: String? = null,
)
