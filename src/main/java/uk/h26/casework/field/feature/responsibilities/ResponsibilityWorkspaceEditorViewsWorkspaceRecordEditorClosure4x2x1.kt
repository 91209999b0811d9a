/*
 * Handles changes to the title field by copying the draft's record with the new title and passing
 * that record, with the store, key and the three states, to updateRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x2x1(
    val draftState: MutableState<WorkspaceRecordDraft>,
    val store: ResponsibilityWorkspaceStore,
    val key: String,
    val readableState: MutableState<Boolean>,
    val finishedState: MutableState<Boolean>,
    val formErrorState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // The copy is taken from draftState.value at call time, so every other record field keeps
        // its latest value.
        updateRecord(
            draftState = draftState,
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            formErrorState = formErrorState,
            record = draftState.value.record.copy(title = value),
        )
    }
}
