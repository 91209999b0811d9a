package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Opens the action editor on a new, untitled action.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x2x1(
    private val actionHolder: MutableState<WorkspaceAction?>,
) : () -> Unit {
    override fun invoke() {
        // A blank title gives the editor a fresh, untitled action to fill in.
        actionHolder.value = WorkspaceAction(title = "")
    }
}
