package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One committee's update in a report, the list form of the request's committee_name and
 * committee_update_text.
 */
@Serializable
data class ReportCommitteeEntryPayload(
    @SerialName("committee_name") val committeeName: String = "",
    @SerialName("committee_update_text") val committeeUpdateText: String = "",
)
