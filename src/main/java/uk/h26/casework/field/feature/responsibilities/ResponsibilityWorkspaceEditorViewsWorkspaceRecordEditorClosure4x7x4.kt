package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Appends one blank link, with empty title and address, to the end of the draft's links and saves
 * it.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x4(
    private val draftDelegate: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableDelegate: MutableState<Boolean>,
    private val finishedDelegate: MutableState<Boolean>,
    private val formErrorDelegate: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        // Absent links become an empty list first, so the first add gives a list of one.
        updateRecord(
            draftState = draftDelegate,
            store = store,
            key = key,
            readableState = readableDelegate,
            finishedState = finishedDelegate,
            formErrorState = formErrorDelegate,
            record = draftDelegate.value.record.copy(
                links = draftDelegate.value.record.links.orEmpty() + WorkspaceLink(
                    title = "",
                    address = "",
                ),
            ),
        )
    }
}
