/*
 * Creates a new Compose mutable state that holds a nullable WorkspaceAction and starts as null;
 * each call returns a separate state object.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorActionClosure2 : () -> MutableState<WorkspaceAction?> {
    override fun invoke(): MutableState<WorkspaceAction?> = mutableStateOf<WorkspaceAction?>(null)
}
