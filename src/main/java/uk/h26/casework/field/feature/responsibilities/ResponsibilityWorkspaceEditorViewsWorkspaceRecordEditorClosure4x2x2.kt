package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Notes field change handler; same path as the title handler but replaces the detail on the
 * record copy.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x2x2(
    val draftState: MutableState<WorkspaceRecordDraft>,
    val store: ResponsibilityWorkspaceStore,
    val key: String,
    val readableState: MutableState<Boolean>,
    val finishedState: MutableState<Boolean>,
    val formErrorState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Reading draftState here, not at construction, keeps other fields current.
        updateRecord(
            draftState = draftState,
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            formErrorState = formErrorState,
            record = draftState.value.record.copy(detail = value),
        )
    }
}
