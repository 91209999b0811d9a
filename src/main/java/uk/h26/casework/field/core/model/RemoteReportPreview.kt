package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Council report preview payload rendered by the app.
 */
@Serializable
data class RemoteReportPreview(
    val title: String = "",
    @SerialName("scope_label")
    val scopeLabel: String = "",
    @SerialName("date_from")
    val dateFrom: String = "",
    @SerialName("date_to")
    val dateTo: String = "",
    @SerialName("total_issues")
    val totalIssues: Int = 0,
    @SerialName("new_issue_count")
    val newIssueCount: Int = 0,
    @SerialName("open_issue_count")
    val openIssueCount: Int = 0,
    @SerialName("closed_issue_count")
    val closedIssueCount: Int = 0,
    @SerialName("open_count")
    val openCount: Int = 0,
    @SerialName("resolved_count")
    val resolvedCount: Int = 0,
    @SerialName("appendix_count")
    val appendixCount: Int = 0,
    @SerialName("public_update_count")
    val publicUpdateCount: Int = 0,
    @SerialName("roll_meeting_dates_available")
    val rollMeetingDatesAvailable: Boolean = false,
    @SerialName("area_summaries")
    val areaSummaries: List<RemoteReportAreaSummary> = emptyList(),
    @SerialName("display_area_name")
    val displayAreaName: String? = null,
    @SerialName("report_kind_label")
    val reportKindLabel: String? = null,
    @SerialName("authority_name")
    val authorityName: String = "",
    @SerialName("councillor_name")
    val councillorName: String = "",
    @SerialName("selected_scope")
    val selectedScope: String = "",
    /** Category breakdown rows. */
    @SerialName("category_rows")
    val categoryRows: List<RemoteReportCategoryRow> = emptyList(),
    /** Meeting reminders. */
    @SerialName("meeting_reminders")
    val meetingReminders: List<RemoteReportMeetingReminder> = emptyList(),
    /** Administrative notes shown with the report. */
    @SerialName("support_notes")
    val supportNotes: List<RemoteReportSupportNote> = emptyList(),
    /** Issues grouped by area. */
    @SerialName("area_impact_sections")
    val areaImpactSections: List<RemoteReportAreaImpactSection> = emptyList(),
    /** Division walk summary, or null when absent. */
    @SerialName("division_walk_summary")
    val divisionWalkSummary: RemoteReportDivisionWalkSummary? = null,
    /** Issues grouped by parish. */
    @SerialName("parish_sections")
    val parishSections: List<RemoteReportParishSection> = emptyList(),
    /** Rows for the report appendix. */
    @SerialName("appendix_rows")
    val appendixRows: List<RemoteReportAppendixRow>? = null,
    /** Report builder configuration. */
    @SerialName("report_builder")
    val reportBuilder: RemoteReportBuilderConfig = RemoteReportBuilderConfig(),
    @SerialName("roads_highways_count")
    val roadsHighwaysCount: Int? = null,
    @SerialName("additional_concerns_count")
    val additionalConcernsCount: Int? = null,
    @SerialName("follow_up_count")
    val followUpCount: Int? = null,
    @SerialName("dealt_with_count")
    val dealtWithCount: Int? = null,
    val sections: List<RemoteReportPreviewSection>? = null,
    @SerialName("follow_up_items")
    val followUpItems: List<RemoteReportPreviewItem>? = null
)
