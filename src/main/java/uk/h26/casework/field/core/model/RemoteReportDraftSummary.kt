/*
 * Holds one report draft's settings and text as read from or sent to a remote service, serialized
 * with kotlinx.serialization. Multi-word properties take snake_case JSON keys through SerialName,
 * and the others keep their Kotlin names.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails when it is absent, while any other missing key falls
 * back to its empty value. Because includeStatistics and lastAutosavedAt default to null rather
 * than false or empty, a missing value stays distinct from an explicit one.
 */
@Serializable
data class RemoteReportDraftSummary(
    val id: String,
    val scope: String = "",
    val preset: String = "",
    @SerialName("date_from") val dateFrom: String = "",
    @SerialName("date_to") val dateTo: String = "",
    @SerialName("report_kind") val reportKind: String = "",
    @SerialName("include_division_walks") val includeDivisionWalks: Boolean = false,
    @SerialName("include_appendix") val includeAppendix: Boolean = false,
    @SerialName("include_statistics") val includeStatistics: Boolean? = null,
    @SerialName("current_step_id") val currentStepId: String = "",
    @SerialName("prepared_by") val preparedBy: String = "",
    @SerialName("councillor_email") val councillorEmail: String = "",
    @SerialName("authority_update_text") val authorityUpdateText: String = "",
    @SerialName("area_overview_text") val areaOverviewText: String = "",
    @SerialName("committee_entries") val committeeEntries: List<ReportCommitteeEntryPayload> = emptyList(),
    @SerialName("parish_entries") val parishEntries: Map<String, String> = emptyMap(),
    @SerialName("parish_id") val parishId: String = "",
    @SerialName("parish_name") val parishName: String = "",
    @SerialName("last_autosaved_at") val lastAutosavedAt: String? = null,
)
