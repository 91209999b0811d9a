/*
 * Ends a review of one issue. When the store still holds the reviewed revision of that issue, the
 * review's revision and status go into the matching discussion edits and the draft is saved. The
 * review is cleared either way.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsWorkspaceDiscussionPageClosure10x2x1(
    private val store: ResponsibilityWorkspaceStore,
    private val latest: WorkspaceIssue,
    private val key: String,
    private val edits: MutableState<List<WorkspaceDiscussionEdit>>,
    private val review: MutableState<WorkspaceIssue?>,
) : () -> Unit {
    override fun invoke() {
        val currentLatest = store.issue(latest.id)
        // Only adopt the reviewed issue if the store still holds the same revision.
        if (currentLatest?.revision == latest.revision) {
            val current = edits.value
            // Edits with another id pass through unchanged. Every edit whose id matches takes the
            // reviewed revision as its expected revision, along with the reviewed status.
            edits.value =
                current.map { it.takeIf { edit -> edit.id == latest.id }?.copy(expectedRevision = latest.revision, status = latest.status) ?: it }
            store.saveDiscussionDraft(key, edits.value)
        }
        // This runs even when the revision check fails, so a stale review is dropped without
        // touching the edits or the saved draft.
        review.value = null
    }
}
