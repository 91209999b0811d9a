/*
 * Bundles a report preview with a base request payload and, optionally, a saved draft summary,
 * which defaults to null.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.RemoteReportDraftSummary
import uk.h26.casework.field.core.model.RemoteReportPreview
import uk.h26.casework.field.core.model.ReportRequestPayload

internal data class AndroidReportPreviewRoute(
    val preview: RemoteReportPreview,
    val basePayload: ReportRequestPayload,
    val savedDraft: RemoteReportDraftSummary? = null,
)
