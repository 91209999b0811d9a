/*
 * Removes one task from an issue and saves the result against the base revision captured earlier.
 * It clears the pending-removal state only when saveIssue returns true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure16x2x1(
    private val store: ResponsibilityWorkspaceStore,
    private val issue: WorkspaceIssue,
    private val task: WorkspaceTask,
    private val taskBaseRevision: MutableState<Int>,
    private val removingTask: MutableState<WorkspaceTask?>,
) : () -> Unit {
    override fun invoke() {
        // Matching is by id, so every task sharing that id is dropped. If nothing matches, the
        // task list is saved unchanged.
        val remaining = issue.tasks.filterNot { it.id == task.id }
        if (store.saveIssue(issue.copy(tasks = remaining), taskBaseRevision.value)) {
            removingTask.value = null
        }
    }
}
