/*
 * Wraps one request result with an ok flag that defaults to false; request has no default, so it
 * must be present.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RecordCopyShareResponse(
    val ok: Boolean = false,
    val request: RecordCopyShareRequestResult,
)
