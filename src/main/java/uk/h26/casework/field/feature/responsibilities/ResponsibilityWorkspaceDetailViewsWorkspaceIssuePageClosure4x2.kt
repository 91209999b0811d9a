/*
 * Starts a task draft from the options menu. It closes the menu, stores the issue's current
 * revision as the task's base, then sets a task with an empty title as the draft.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure4x2(
    private val issue: WorkspaceIssue,
    private val optionsState: MutableState<Boolean>,
    private val taskBaseRevisionState: MutableState<Int>,
    private val taskState: MutableState<WorkspaceTask?>,
) : () -> Unit {
    override fun invoke() {
        optionsState.value = false
        taskBaseRevisionState.value = issue.revision
        taskState.value = WorkspaceTask(title = "")
    }
}
