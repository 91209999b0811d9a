/*
 * Callback bound to one issue: when invoked, it first clears the shared elevated action to null,
 * then puts that same captured issue object into the editing-issue state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x7x1(
    private val issue: WorkspaceIssue,
    private val elevatedAction: MutableState<WorkspaceAction?>,
    private val editingIssue: MutableState<WorkspaceIssue?>,
) : () -> Unit {
    override fun invoke() {
        elevatedAction.value = null
        editingIssue.value = issue
    }
}
