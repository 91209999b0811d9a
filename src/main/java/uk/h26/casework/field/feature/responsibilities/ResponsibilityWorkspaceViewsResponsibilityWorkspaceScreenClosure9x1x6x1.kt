/*
 * Click handler bound to one record: invoking it puts that record into the editing state,
 * replacing whatever was there.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x1(
    private val record: WorkspaceRecord,
    private val editingRecordState: MutableState<WorkspaceRecord?>,
) : () -> Unit {
    override fun invoke() {
        editingRecordState.value = record
    }
}
