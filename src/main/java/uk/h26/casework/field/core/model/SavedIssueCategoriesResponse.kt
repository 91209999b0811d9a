/*
 * Serializable response whose missing keys decode as false and an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SavedIssueCategoriesResponse(
    val ok: Boolean = false,
    @SerialName("saved_issue_categories")
    val savedIssueCategories: List<String> = emptyList(),
)
