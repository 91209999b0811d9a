/*
 * Maps one time-tracking segment to snake_case JSON keys using kotlinx serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * roleAssignmentId defaults to null, so JSON that lacks role_assignment_id still decodes.
 */
@Serializable
data class TimeTrackingSegmentPayload(
    @SerialName("client_event_id") val clientEventId: String,
    @SerialName("started_at") val startedAt: String,
    @SerialName("ended_at") val endedAt: String,
    val source: String,
    @SerialName("role_assignment_id") val roleAssignmentId: String? = null,
)
