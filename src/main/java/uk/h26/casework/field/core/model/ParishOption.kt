/*
 * Serializable parish choice whose id and name must be present, while a missing has_meeting_dates
 * key decodes as false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParishOption(
    val id: String,
    val name: String,
    @SerialName("has_meeting_dates")
    val hasMeetingDates: Boolean = false,
)
