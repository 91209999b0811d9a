package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Callback for the assignee text field; the typed text replaces owner as is, including an
 * empty string.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x4(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        updateWorkspaceAction(store, key, action, readable, base, action.value.copy(owner = value))
    }
}
