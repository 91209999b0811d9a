/*
 * Changes one link's address in the draft record. It maps over the links, gives the new address to
 * the link whose id matches the captured one, and saves the result through updateRecord with the
 * same store, key and status holders.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x2(
    private val draftHolder: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableHolder: MutableState<Boolean>,
    private val finishedHolder: MutableState<Boolean>,
    private val formErrorHolder: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newAddress: String) {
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
                        // Matching is by id, so a link whose title changed since capture still
                        // gets the new address. If no link matches, none is changed.
                        if (it.id == link.id) {
                            it.copy(address = newAddress)
                        } else {
                            it
                        }
                    },
            ),
        )
    }
}
