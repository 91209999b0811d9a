/*
 * Handles a choice from the kind picker: the exact label "Something happening" makes the action an
 * event and any other value makes it a plain action. A copy of the current action with the new
 * kind, due and done is then passed to updateWorkspaceAction along with the store, key and
 * readable and base states.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceActionEditorClosure4x1(
    private val action: MutableState<WorkspaceAction>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readable: MutableState<Boolean>,
    private val base: MutableState<Double?>
) : (String) -> Unit {
    override fun invoke(value: String) {
        val current = action.value
        val nextKind = if (value == "Something happening") "event" else "action"
        // Events always get a due time, defaulting to one day from now
        val nextDue = if (value == "Something happening") {
            // A due time that is already set is kept; only a null due is filled in, so with
            // workspaceNow() at 1000 it becomes 87400.
            action.value.due ?: (workspaceNow() + 86_400)
        } else {
            // A plain action keeps its due time as is, including null.
            action.value.due
        }
        // Switching kind always clears done, whichever kind is chosen.
        updateWorkspaceAction(
            store = store,
            key = key,
            action = action,
            readable = readable,
            base = base,
            value = current.copy(
                kind = nextKind,
                due = nextDue,
                done = false
            )
        )
    }
}
