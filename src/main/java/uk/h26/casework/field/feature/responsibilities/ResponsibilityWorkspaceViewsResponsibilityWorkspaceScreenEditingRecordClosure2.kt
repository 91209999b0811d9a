/*
 * Creates a new nullable WorkspaceRecord state set to null each time it is invoked, so it holds no
 * record until one is assigned.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenEditingRecordClosure2 :
    () -> MutableState<WorkspaceRecord?> {
    override fun invoke(): MutableState<WorkspaceRecord?>
        = mutableStateOf<WorkspaceRecord?>(null)
}
