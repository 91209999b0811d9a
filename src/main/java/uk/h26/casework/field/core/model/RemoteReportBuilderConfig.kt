/*
 * Carries the labels, prompts, step list and parish-sections flag that kotlinx.serialization
 * decodes from snake_case keys into camelCase properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportBuilderConfig(
    @SerialName("primary_authority_title") val primaryAuthorityTitle: String = "",
    @SerialName("primary_authority_prompt") val primaryAuthorityPrompt: String = "",
    @SerialName("primary_authority_placeholder") val primaryAuthorityPlaceholder: String = "",
    @SerialName("whole_area_label") val wholeAreaLabel: String = "",
    @SerialName("whole_area_scope_label") val wholeAreaScopeLabel: String = "",
    @SerialName("local_area_picker_label") val localAreaPickerLabel: String = "",
    @SerialName("local_scope_label") val localScopeLabel: String = "",
    @SerialName("overview_title") val overviewTitle: String = "",
    @SerialName("overview_prompt") val overviewPrompt: String = "",
    @SerialName("report_kind_label") val reportKindLabel: String = "",
    @SerialName("annual_report_kind_label") val annualReportKindLabel: String = "",
    val steps: List<RemoteReportBuilderStep> = emptyList(),
    @SerialName("shows_parish_sections") val showsParishSections: Boolean = false,
)
