/*
 * Creates a new nullable WorkspaceIssue state set to null on each invoke; the issue callbacks in
 * this package later assign an issue to it.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenEditingIssueClosure2 :
    () -> MutableState<WorkspaceIssue?> {
    override fun invoke(): MutableState<WorkspaceIssue?>
        = mutableStateOf<WorkspaceIssue?>(null)
}
