package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Retitles one link, found by id, and saves the updated draft; every other link and the list order
 * stay as they were.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x1(
    private val draftDelegate: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableDelegate: MutableState<Boolean>,
    private val finishedDelegate: MutableState<Boolean>,
    private val formErrorDelegate: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(newTitle: String) {
        // Reads the current draft at call time rather than at creation, so edits made since this
        // handler was built are not lost.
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
                        // Matches on id, so if no link has that id the list is saved unchanged;
                        // absent links count as an empty list.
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
