package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Removes the link with this id from the draft and saves the result through the shared update.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x3(
    private val draftDelegate: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableDelegate: MutableState<Boolean>,
    private val finishedDelegate: MutableState<Boolean>,
    private val formErrorDelegate: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Drops every link sharing the id, not just the first; with no match or absent links the
        // saved list is the same or empty.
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
                    .filterNot { it.id == link.id },
            ),
        )
    }
}
