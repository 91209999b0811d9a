/*
 * Meeting reminder decoded with kotlinx.serialization, where only id is required; absent title or
 * committee name become empty, and absent date or parish become null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportMeetingReminder(
    val id: String,
    val title: String = "",
    @SerialName("committee_name") val committeeName: String = "",
    @SerialName("meeting_date") val meetingDate: String? = null,
    @SerialName("parish_name") val parishName: String? = null,
)
