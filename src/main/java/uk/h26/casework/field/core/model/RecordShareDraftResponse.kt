/*
 * Response body where "ok" defaults to false when absent, while "draft" must be present to decode.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RecordShareDraftResponse(
    val ok: Boolean = false,
    val draft: RecordShareDraft,
)
