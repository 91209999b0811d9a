package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Done toggle callback. Changing the kind in the kind picker resets done to false, so the
 * toggle never survives a kind change.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x7(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        updateWorkspaceAction(
            store = store,
            key = key,
            action = action,
            readable = readable,
            base = base,
            value = action.value.copy(done = value)
        )
    }
}
