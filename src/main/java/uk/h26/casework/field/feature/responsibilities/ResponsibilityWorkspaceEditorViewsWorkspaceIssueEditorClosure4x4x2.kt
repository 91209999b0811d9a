package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Reminder change handler; it sets only the reminder and leaves the follow-up date as it is.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x2(
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : (Double?) -> Unit {

    override fun invoke(value: Double?) {
        // A null value clears the reminder.
        updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(reminder = value))
    }
}
