/*
 * Reply to a report mutation: ok defaults to false, but report has no default and must be present.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteCompletedReportMutationResponse(
    val ok: Boolean = false,
    val report: RemoteCompletedReportSummary,
)
