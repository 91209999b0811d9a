/*
 * Renames one link in the draft record. It maps over the links, gives the new title to the link
 * whose id matches the captured one, and saves the result through updateRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x1(
    private val draftHolder: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableHolder: MutableState<Boolean>,
    private val finishedHolder: MutableState<Boolean>,
    private val formErrorHolder: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newTitle: String) {
        updateRecord(
            draftState = draftHolder,
            store = store,
            key = key,
            readableState = readableHolder,
            finishedState = finishedHolder,
            formErrorState = formErrorHolder,
            record = draftHolder.value.record.copy(
                links = draftHolder.value.record
                    .links
                    .orEmpty()
                    .map {
                        // Links are matched by id rather than by equality, so a link edited since
                        // this object was built is still found. A null list is treated as empty,
                        // and if no id matches the record is saved with its links unchanged.
                        if (it.id == link.id) {
                            it.copy(title = newTitle)
                        } else {
                            it
                        }
                    },
            ),
        )
    }
}
