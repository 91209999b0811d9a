package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * One issue's pending update from a discussion. expectedRevision is the issue revision the edit
 * was made against, and noteID is fixed when the edit is made, so a retried batch finds its note
 * already saved instead of adding it twice.
 */
@Serializable
data class WorkspaceDiscussionEdit(
    val id: String,
    val expectedRevision: Int,
    val originalStatus: String,
    val status: String = originalStatus,
    val text: String = "",
    val noteID: String = workspaceID(),
) {
    /**
     * An edit with no text that keeps the original status has nothing to save.
     */
    val hasChanges: Boolean get() = text.isNotBlank() || status != originalStatus
}
