/*
 * Picks an action for a record, storing the record's updatedAt as the base before setting the
 * selected action, so the base is in place once the selection changes.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceDetailViewsWorkspaceRecordPageClosure1x11x1x1(
    private val record: WorkspaceRecord,
    private val action: WorkspaceAction,
    private val actionBaseState: MutableState<Double?>,
    private val selectedActionState: MutableState<WorkspaceAction?>,
) : () -> Unit {
    override fun invoke() {
        actionBaseState.value = record.updatedAt
        selectedActionState.value = action
    }
}
