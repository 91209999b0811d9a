/*
 * Creates a new nullable WorkspaceAction state set to null; the issue callbacks in this package
 * set it back to null before editing starts.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenElevatedActionClosure2 :
    () -> MutableState<WorkspaceAction?> {
    override fun invoke(): MutableState<WorkspaceAction?>
        = mutableStateOf<WorkspaceAction?>(null)
}
