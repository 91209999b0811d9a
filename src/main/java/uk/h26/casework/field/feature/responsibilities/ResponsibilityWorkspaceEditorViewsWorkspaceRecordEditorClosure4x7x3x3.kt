/*
 * Deletes a link from the draft record by filtering out the entries with the captured link's id,
 * then saves through updateRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x3x3(
    private val draftHolder: MutableState<WorkspaceRecordDraft>,
    private val link: WorkspaceLink,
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
                links = draftHolder.value.record
                    .links
                    .orEmpty()
                    .filterNot { it.id == link.id },
            ),
        )
    }
}
