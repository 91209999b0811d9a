package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/** The archived issues and updates the service keeps for the Archived pane, each with its archived_at. */
@Serializable
internal data class ArchivedRecordsResponse(
    val ok: Boolean = false,
    val issues: List<RemoteIssue> = emptyList(),
    val updates: List<RemoteUpdate> = emptyList(),
)
