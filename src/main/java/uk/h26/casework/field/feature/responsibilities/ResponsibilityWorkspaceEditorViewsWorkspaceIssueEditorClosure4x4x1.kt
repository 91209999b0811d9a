package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Follow-up date change handler; a null value means the date was cleared.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x1(
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : (Double?) -> Unit {

    /**
     * A new non-null follow-up date keeps whatever reminder the issue already had.
     */
    override fun invoke(value: Double?) {
        // Clearing the follow-up date also clears the reminder.
        updateIssue(
            draft, store, key, readable, finished, formError,
            draft.value.issue.copy(
                followUpDate = value,
                reminder = if (value == null) null else draft.value.issue.reminder
            )
        )
    }
}
