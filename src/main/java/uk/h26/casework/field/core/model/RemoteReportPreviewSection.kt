/*
 * Holds one report preview section decoded by kotlinx.serialization from snake_case keys: its
 * counts, location strings and two lists of preview items.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and title are required; a missing key falls back to null, zero or an empty list.
 */
@Serializable
data class RemoteReportPreviewSection(
    val id: String,
    val title: String,
    @SerialName("internal_category") val internalCategory: String? = null,
    @SerialName("total_count") val totalCount: Int = 0,
    @SerialName("follow_up_count") val followUpCount: Int = 0,
    @SerialName("dealt_with_count") val dealtWithCount: Int = 0,
    @SerialName("key_locations") val keyLocations: List<String> = emptyList(),
    @SerialName("included_items") val includedItems: List<RemoteReportPreviewItem> = emptyList(),
    @SerialName("attention_items") val attentionItems: List<RemoteReportPreviewItem> = emptyList()
)
