/*
 * Passes a new sensitive flag to updateIssue as a copy of the current draft issue, sharing the
 * draft, store, key and status states with the other editor handlers.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Sensitive toggle handler; it sets the sensitive flag of the issue being edited.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x4x3(
    private val draft: MutableState<WorkspaceIssueDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // The issue is read from draft at call time, so other fields keep their latest values.
        updateIssue(draft, store, key, readable, finished, formError, draft.value.issue.copy(sensitive = value))
    }
}
