/*
 * Serializable response pairing an ok flag with one issue; absent fields decode to defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteIssueDetailResponse(
    val ok: Boolean = false,
    val issue: RemoteIssueDetail = RemoteIssueDetail()
)
