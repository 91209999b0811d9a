/*
 * Click handler that starts editing a new record by putting a blank-titled WorkspaceRecord into
 * the editing state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x1x1(private val editingRecordState: MutableState<WorkspaceRecord?>) : () -> Unit {
    override fun invoke() { editingRecordState.value = WorkspaceRecord(title = "") }
}
