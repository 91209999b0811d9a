/*
 * A no-argument callback that writes its captured action into the shared holder, so any composable
 * reading that MutableState recomposes with it.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Opens the action editor on this action.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x6x1x1x1(
    private val action: WorkspaceAction,
    private val actionHolder: MutableState<WorkspaceAction?>,
) : () -> Unit {
    override fun invoke() {
        actionHolder.value = action
    }
}
