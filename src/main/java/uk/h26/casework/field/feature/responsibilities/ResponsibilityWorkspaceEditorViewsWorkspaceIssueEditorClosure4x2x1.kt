package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Category field callback; copies the draft's issue with the new category and passes the finished
 * and formError states along to updateIssue.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x1(
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        updateIssue(
            draftState = draft,
            store = store,
            key = key,
            readableState = readable,
            finishedState = finished,
            formErrorState = formError,
            issue = draft.value.issue.copy(category = value)
        )
    }
}
