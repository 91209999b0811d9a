/*
 * Due-time picker callback: the chosen time, or null when cleared, becomes due on a copy of the
 * current action, which is passed to updateWorkspaceAction with the store, key and shared states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x8(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (Double?) -> Unit {
    override fun invoke(value: Double?) {
        // When a non-null time replaces another, the existing reminder is carried over unchanged.
        updateWorkspaceAction(
            store = store,
            key = key,
            action = action,
            readable = readable,
            base = base,
            value = action.value.copy(
                due = value,
                // Clearing the due time also clears the reminder
                reminder = if (value == null) null else action.value.reminder
            )
        )
    }
}
