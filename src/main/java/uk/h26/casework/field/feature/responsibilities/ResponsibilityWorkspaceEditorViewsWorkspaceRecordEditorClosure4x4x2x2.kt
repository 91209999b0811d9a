/*
 * Handles the year text field for one area by writing the typed value into the draft's years map
 * under the area's id. It sends the resulting draft through updateWorkspaceRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x2(
    val area: WorkspaceArea,
    val draftState: MutableState<WorkspaceRecordDraft>,
    val store: ResponsibilityWorkspaceStore,
    val key: String,
    val readableState: MutableState<Boolean>,
    val finishedState: MutableState<Boolean>,
    val formErrorState: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        var currentDraft: WorkspaceRecordDraft = draftState.value
        // plus adds the entry or overwrites it, so typing also adds an area that is not in the
        // map; for example, {} plus (a to "2022") gives {a: "2022"}. An empty value still keeps
        // the key.
        updateWorkspaceRecord(
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            draftState = draftState,
            formErrorState = formErrorState,
            draft = currentDraft.copy(
                years = draftState.value.years.plus(
                    pair = area.id to value,
                ),
            ),
        )
    }
}
