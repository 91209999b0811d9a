/*
 * Serializable list of category strings; an absent list decodes as empty.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SavedIssueCategoriesPayload(
    val values: List<String> = emptyList(),
)
