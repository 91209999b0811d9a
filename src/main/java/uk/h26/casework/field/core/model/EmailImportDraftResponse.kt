/*
 * Serializable wrapper pairing an ok flag, false when absent, with one draft that decoding
 * requires.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailImportDraftResponse(
    val ok: Boolean = false,
    val draft: EmailImportDraft
)
