/*
 * Decodes an ok flag, an issue and an update; absent keys fall back to these defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateIssueFromUpdateResponse(
    val ok: Boolean = false,
    val issue: RemoteIssue = RemoteIssue(id = "", title = ""),
    val update: RemoteUpdateDetail = RemoteUpdateDetail()
)
