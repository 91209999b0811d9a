/*
 * Deletes an issue by id and current revision. Only when the store reports success does it clear
 * the deleting flag and then call onDeleted.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure18x1(
    private val store: ResponsibilityWorkspaceStore,
    private val issue: WorkspaceIssue,
    private val onDeleted: () -> Unit,
    private val deleting: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (store.deleteIssue(issue.id, issue.revision)) {
            deleting.value = false
            onDeleted()
        }
    }
}
