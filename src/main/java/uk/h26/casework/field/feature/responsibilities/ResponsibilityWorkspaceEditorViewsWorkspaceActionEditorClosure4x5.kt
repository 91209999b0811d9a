package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Quick-pick that sets owner to the fixed text "Me", overwriting whatever was typed before.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x5(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : () -> Unit {
    override fun invoke() {
        updateWorkspaceAction(store, key, action, readable, base, action.value.copy(owner = "Me"))
    }
}
