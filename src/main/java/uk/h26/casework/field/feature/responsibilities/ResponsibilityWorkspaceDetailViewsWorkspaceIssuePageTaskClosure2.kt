/*
 * Factory for a new observable task state that starts at null; each call returns a separate state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceDetailViewsWorkspaceIssuePageTaskClosure2 : () -> MutableState<WorkspaceTask?> {
    override fun invoke(): MutableState<WorkspaceTask?> = mutableStateOf(null)
}
