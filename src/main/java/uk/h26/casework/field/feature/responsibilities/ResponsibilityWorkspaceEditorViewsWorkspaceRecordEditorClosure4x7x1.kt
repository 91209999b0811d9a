/*
 * Handles a new file list by copying the draft record with those files and passing the copy to
 * updateRecord, together with the store, the key and the readable, finished and form-error
 * holders.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x1(
    private val draftHolder: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableHolder: MutableState<Boolean>,
    private val finishedHolder: MutableState<Boolean>,
    private val formErrorHolder: MutableState<String>,
) : Function1<List<WorkspaceFile>, Unit> {
    override fun invoke(files: List<WorkspaceFile>) {
        // The draft is read from the holder at call time, so the copy starts from the latest
        // record rather than one captured earlier.
        updateRecord(
            draftState = draftHolder,
            store = store,
            key = key,
            readableState = readableHolder,
            finishedState = finishedHolder,
            formErrorState = formErrorHolder,
            record = draftHolder.value.record.copy(files = files)
        )
    }
}
