package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Replaces the record's whole file list with the one passed in, then saves through the shared
 * draft update, which also sets the readable, finished and form error flags.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x1(
    private val draftDelegate: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableDelegate: MutableState<Boolean>,
    private val finishedDelegate: MutableState<Boolean>,
    private val formErrorDelegate: MutableState<String>,
) : Function1<List<WorkspaceFile>, Unit> {
    /**
     * The list passed in becomes the files as given; nothing is merged with the old list.
     */
    override fun invoke(files: List<WorkspaceFile>) {
        updateRecord(
            draftState = draftDelegate,
            store = store,
            key = key,
            readableState = readableDelegate,
            finishedState = finishedDelegate,
            formErrorState = formErrorDelegate,
            record = draftDelegate.value.record.copy(files = files)
        )
    }
}
