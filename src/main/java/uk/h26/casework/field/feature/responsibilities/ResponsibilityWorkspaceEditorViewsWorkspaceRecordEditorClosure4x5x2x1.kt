/*
 * Renames one participant in the draft record by matching on the person's id. It then passes the
 * rebuilt record to updateRecord with the shared draft and form state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x5x2x1(
    private val draft: MutableState<WorkspaceRecordDraft>,
    private val person: WorkspacePerson,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val finished: MutableState<Boolean>,
    private val formError: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(name: String) {
        val record = draft.value.record
        // Null participants become an empty list, so nothing is renamed and the new record gets an
        // empty list. Every entry with a matching id is renamed, not only the first.
        val updated = draft.value.record.participants.orEmpty().map {
            if (it.id == person.id) {
                it.copy(name = name)
            } else {
                it
            }
        }
        updateRecord(
            draft,
            store,
            key,
            readable,
            finished,
            formError,
            record.copy(participants = updated),
        )
    }
}
