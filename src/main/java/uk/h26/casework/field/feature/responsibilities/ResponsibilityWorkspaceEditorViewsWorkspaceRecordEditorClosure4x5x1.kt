package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Edits the record's people text; every keystroke goes through updateRecord with the same draft and form
 * state as the other fields.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x5x1(
    private val draft: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : (String) -> Unit {

    /**
     * The new text replaces the whole people text, and the draft's record is copied rather than
     * changed in place.
     */
    override fun invoke(value: String) {
        updateRecord(
            draft,
            store,
            key,
            readable,
            finished,
            formError,
            draft.value.record.copy(people = value),
        )
    }
}
