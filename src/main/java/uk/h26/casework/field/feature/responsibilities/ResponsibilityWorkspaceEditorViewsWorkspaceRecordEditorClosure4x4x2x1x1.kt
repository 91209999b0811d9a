/*
 * Handles the checkbox for one workspace area by building a new draft whose years map has the
 * area's id added or removed. It then sends that draft, with the store, key and states, to
 * updateWorkspaceRecord.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

// Adds the area with an empty year when checked, removes it when unchecked.
internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x1x1(
    val area: WorkspaceArea,
    val draftState: MutableState<WorkspaceRecordDraft>,
    val store: ResponsibilityWorkspaceStore,
    val key: String,
    val readableState: MutableState<Boolean>,
    val finishedState: MutableState<Boolean>,
    val formErrorState: MutableState<String>,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        var currentDraft: WorkspaceRecordDraft = draftState.value
        updateWorkspaceRecord(
            store = store,
            key = key,
            readableState = readableState,
            finishedState = finishedState,
            draftState = draftState,
            formErrorState = formErrorState,
            draft = currentDraft.copy(
                years = if (checked) {
                    // plus with a pair replaces any entry for the same id, so checking an area
                    // that is already present resets its year; for example, {a: "2021"} plus (a to
                    // "") gives {a: ""}.
                    draftState.value.years.plus(
                        pair = area.id to "",
                    )
                } else {
                    // minus with an id that is not in the map returns an equal map, so unchecking
                    // an absent area leaves years unchanged.
                    draftState.value.years.minus(
                        key = area.id,
                    )
                },
            ),
        )
    }
}
