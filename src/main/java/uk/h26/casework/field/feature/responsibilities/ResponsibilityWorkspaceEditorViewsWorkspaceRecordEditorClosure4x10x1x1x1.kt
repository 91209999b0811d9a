/*
 * Removes one related issue link from the draft record and saves the result through updateRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10x1x1x1(
    private val draftState: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceIssueLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val finishedState: MutableState<Boolean>,
    private val formErrorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        updateRecord(
            draftState = draftState,
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            formErrorState = formErrorState,
            record = draftState.value.record.copy(
                relatedIssues = draftState.value.record.relatedIssues.orEmpty()
                    .filterNot { it.id == link.id }
            ),
        )
    }
}
