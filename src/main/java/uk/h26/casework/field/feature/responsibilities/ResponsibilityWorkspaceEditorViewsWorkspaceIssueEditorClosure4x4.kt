/*
 * Lays out the scheduling and sensitivity part of the issue editor inside a column: a follow-up
 * date field, a reminder field and, unless a discussion is being created, a sensitive check box.
 * Every value shown is read from the current draft issue, so a change to draftState recomposes
 * these fields. Each field's change handler is its own object, built with the same draft, store,
 * key and readable, finished and form error states, so all three edits share that state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4(
    private val creatingDiscussion: Boolean,
    private val draftState: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        WorkspaceDateField(
            label = "Follow-up date",
            value = draftState.value.issue.followUpDate,
            showTime = true,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x1(
                draft = draftState,
                store = store,
                key = key,
                readable = readableState,
                finished = finishedState,
                formError = formErrorState,
            ),
        )
        WorkspaceDateField(
            label = "Reminder",
            value = draftState.value.issue.reminder,
            showTime = true,
            enabled = draftState.value.issue.followUpDate != null,
            onChanged = ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x2(
                draft = draftState,
                store = store,
                key = key,
                readable = readableState,
                finished = finishedState,
                formError = formErrorState,
            ),
        )

        // When creatingDiscussion is true the check box is not composed at all, so sensitivity
        // cannot be changed from here.
        if (!creatingDiscussion) {
            WorkspaceCheck(
                label = "Sensitive",
                checked = draftState.value.issue.sensitive,
                onCheckedChange = ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x3(
                    draft = draftState,
                    store = store,
                    key = key,
                    readable = readableState,
                    finished = finishedState,
                    formError = formErrorState,
                )
            )
        }
    }
}
