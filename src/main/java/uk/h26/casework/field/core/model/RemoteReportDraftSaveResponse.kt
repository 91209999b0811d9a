/*
 * Decodes a reply whose ok defaults to false; a missing draft fails decoding.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteReportDraftSaveResponse(
    val ok: Boolean = false,
    val draft: RemoteReportDraftSummary,
)
