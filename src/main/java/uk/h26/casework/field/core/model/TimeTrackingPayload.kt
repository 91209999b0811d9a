/*
 * Serializes time-tracking state; three of its fields use snake_case keys through SerialName.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys that are absent decode to false or zero.
 */
@Serializable
data class TimeTrackingPayload(
    val enabled: Boolean = false,

    @SerialName("choice_made")
    val choiceMade: Boolean = false,

    @SerialName("month_seconds")
    val monthSeconds: Int = 0,

    @SerialName("total_seconds")
    val totalSeconds: Int = 0,
)
