/*
 * Reminder picker callback: the value, including null, replaces only reminder on a copy of the
 * current action, which is saved through updateWorkspaceAction.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x9(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (Double?) -> Unit {
    /**
     * Due is not checked here, so a reminder can be set even when due is null.
     */
    override fun invoke(value: Double?) {
        updateWorkspaceAction(
            store = store,
            key = key,
            action = action,
            readable = readable,
            base = base,
            value = action.value.copy(reminder = value)
        )
    }
}
