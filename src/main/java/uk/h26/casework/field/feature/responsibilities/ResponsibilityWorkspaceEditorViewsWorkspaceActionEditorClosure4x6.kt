package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Waiting-on field callback; the value replaces waitingOn unchanged, with the rest of the action read
 * fresh from state.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x6(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        updateWorkspaceAction(store, key, action, readable, base, action.value.copy(waitingOn = value))
    }
}
