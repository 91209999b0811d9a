/*
 * Wraps a list of time segments under a single JSON key named segments.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class TimeTrackingSegmentsPayload(
    val segments: List<TimeTrackingSegmentPayload>,
)
