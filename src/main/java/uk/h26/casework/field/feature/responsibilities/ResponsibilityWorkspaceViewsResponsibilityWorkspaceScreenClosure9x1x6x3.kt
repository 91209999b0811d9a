package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Turns an action on a record into an issue draft and keeps the action it came from.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x6x3(
    private val record: WorkspaceRecord,
    private val elevatedActionState: MutableState<WorkspaceAction?>,
    private val editingIssueState: MutableState<WorkspaceIssue?>,
) : (WorkspaceAction) -> Unit {
    override fun invoke(action: WorkspaceAction) {
        elevatedActionState.value = action
        // A missing record location becomes "". The source record and action IDs link the issue
        // back to the action.
        editingIssueState.value = WorkspaceIssue(title = action.title,
            summary = record.detail,
            location = record.location ?: "",
            followUpDate = action.due,
            reminder = action.reminder,
            periodIDs = record.periodIDs,
            sourceRecordID = record.id,
            sourceActionID = action.id)
    }
}
