package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Starts a new, untitled issue tied to the given record, prefilled with the currently selected
 * discussion people.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x9x1(
    private val elevatedAction: MutableState<WorkspaceAction?>,
    private val selectedPeople: MutableState<List<WorkspaceDiscussionPerson>>,
    private val editingIssue: MutableState<WorkspaceIssue?>,
) : (WorkspaceRecord) -> Unit {
    override fun invoke(record: WorkspaceRecord) {
        elevatedAction.value = null
        // Period IDs come from the record's periodIDs, and the person list is the current selection
        // at the moment of the call.
        editingIssue.value =
            WorkspaceIssue(
                title = "",
                periodIDs = record.periodIDs,
                sourceRecordID = record.id,
                discussionPeople = selectedPeople.value,
            )
    }
}
