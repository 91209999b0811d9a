/*
 * Serializable wrapper for many drafts; a missing ok reads as false and missing drafts as empty.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailImportDraftsResponse(
    val ok: Boolean = false,
    val drafts: List<EmailImportDraft> = emptyList()
)
