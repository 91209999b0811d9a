/*
 * Holds a success flag and a report preview, both with defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx decoding fill in missing fields rather than fail.
 */
@Serializable
data class RemoteReportPreviewResponse(
    val ok: Boolean = false,
    val preview: RemoteReportPreview = RemoteReportPreview(),
)
