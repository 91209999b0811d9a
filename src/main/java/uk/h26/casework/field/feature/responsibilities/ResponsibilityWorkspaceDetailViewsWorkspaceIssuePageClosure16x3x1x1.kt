/*
 * Cancels a pending task removal by resetting the shared removingTask state to null.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageClosure16x3x1x1(
    private val removingTask: MutableState<WorkspaceTask?>,
) : () -> Unit {
    override fun invoke() {
        removingTask.value = null
    }
}
