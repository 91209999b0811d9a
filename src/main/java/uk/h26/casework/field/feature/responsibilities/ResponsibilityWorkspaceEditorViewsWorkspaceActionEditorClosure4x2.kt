/*
 * Title field callback: each typed value replaces only the title on a copy of the current action,
 * which updateWorkspaceAction then receives with the store, key and shared states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x2(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        updateWorkspaceAction(store, key, action, readable, base, action.value.copy(title = value))
    }
}
