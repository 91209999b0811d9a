/*
 * Holds one parish's section of a report, decoded by kotlinx.serialization from snake_case JSON
 * keys into Kotlin properties, with nested category rows, meeting reminders and an optional
 * division walk summary.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only parish_id must be present; any other missing key decodes to "", 0, an empty list or null,
 * and totalIssues is never checked against the other counts.
 */
@Serializable
data class RemoteReportParishSection(
    @SerialName("parish_id") val parishId: String,
    @SerialName("parish_name") val parishName: String = "",
    @SerialName("total_issues") val totalIssues: Int = 0,
    @SerialName("new_issue_count") val newIssueCount: Int = 0,
    @SerialName("open_issue_count") val openIssueCount: Int = 0,
    @SerialName("closed_issue_count") val closedIssueCount: Int = 0,
    @SerialName("category_rows") val categoryRows: List<RemoteReportCategoryRow> = emptyList(),
    @SerialName("meeting_reminders") val meetingReminders: List<RemoteReportMeetingReminder> = emptyList(),
    @SerialName("division_walk_summary") val divisionWalkSummary: RemoteReportDivisionWalkSummary? = null,
)
