/*
 * Handles a new file list for the draft issue by copying the current issue with only its files
 * replaced. It then passes that copy to updateIssue, along with the store, the key and the
 * readable, finished and form error states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class WorkspaceIssueFilesUpdate(
    private val draftState: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : (List<WorkspaceFile>) -> Unit {
    override fun invoke(files: List<WorkspaceFile>) {
        updateIssue(
            draftState = draftState,
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            formErrorState = formErrorState,
            issue = draftState.value.issue.copy(files = files),
        )
    }
}
