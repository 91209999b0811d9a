package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

// Toggles the archived flag; the options menu closes only when the store accepted the change.
internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x7(
    private val store: ResponsibilityWorkspaceStore,
    private val issue: WorkspaceIssue,
    private val optionsState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Passing the negated flag makes one action both archive and unarchive; a refused change keeps
     * the menu open.
     */
    override fun invoke() {
        if (store.archiveIssue(issue.id, !issue.archived)) {
            optionsState.value = false
        }
    }
}
