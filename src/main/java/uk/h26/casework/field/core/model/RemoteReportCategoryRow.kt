/*
 * Serializable per-category row of counts and sample items, with snake_case keys mapped to
 * camelCase properties; every field has a default, so a missing key decodes as an empty string,
 * zero or an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportCategoryRow(
    @SerialName("category_name")
    val categoryName: String = "",
    @SerialName("new_count")
    val newCount: Int = 0,
    @SerialName("worked_on_count")
    val workedOnCount: Int = 0,
    @SerialName("open_count")
    val openCount: Int = 0,
    @SerialName("closed_count")
    val closedCount: Int = 0,
    @SerialName("sample_items")
    val sampleItems: List<String> = emptyList()
)
