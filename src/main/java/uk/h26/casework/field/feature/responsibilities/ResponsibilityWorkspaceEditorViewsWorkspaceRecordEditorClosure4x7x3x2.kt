package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Changes the address of one link, found by id, and saves the updated draft; the order and the
 * other links are kept.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x2(
    private val draftDelegate: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableDelegate: MutableState<Boolean>,
    private val finishedDelegate: MutableState<Boolean>,
    private val formErrorDelegate: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newAddress: String) {
        // Reads the current draft when called, so a handler built earlier still works on the
        // latest links.
        updateRecord(
            draftState = draftDelegate,
            store = store,
            key = key,
            readableState = readableDelegate,
            finishedState = finishedDelegate,
            formErrorState = formErrorDelegate,
            record = draftDelegate.value.record.copy(
                links = draftDelegate.value.record
                    .links
                    .orEmpty()
                    .map {
                        // Matches on id; with no match the list is stored as it is, and absent
                        // links count as empty.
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
