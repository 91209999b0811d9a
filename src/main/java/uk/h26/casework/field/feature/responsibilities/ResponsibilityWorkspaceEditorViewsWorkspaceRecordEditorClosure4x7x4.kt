/*
 * Appends a new link with a blank title and blank address to the end of the draft record's links,
 * then saves through updateRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x4(
    private val draftHolder: MutableState<WorkspaceRecordDraft>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableHolder: MutableState<Boolean>,
    private val finishedHolder: MutableState<Boolean>,
    private val formErrorHolder: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        updateRecord(
            draftState = draftHolder,
            store = store,
            key = key,
            readableState = readableHolder,
            finishedState = finishedHolder,
            formErrorState = formErrorHolder,
            record = draftHolder.value.record.copy(
                links = draftHolder.value.record.links.orEmpty() + WorkspaceLink(
                    title = "",
                    address = "",
                ),
            ),
        )
    }
}
