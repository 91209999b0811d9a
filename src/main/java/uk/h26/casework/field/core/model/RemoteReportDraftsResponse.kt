/*
 * Decodes a response with an ok flag and lists of draft and completed report summaries; absent
 * keys fall back to false or empty.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportDraftsResponse(
    val ok: Boolean = false,
    val drafts: List<RemoteReportDraftSummary> = emptyList(),
    @SerialName("completed_reports") val completedReports: List<RemoteCompletedReportSummary> = emptyList(),
)
