package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Toggle handler for the completed flag; builds a copy of the current task and passes it, with
 * the store, key and state holders, to the shared update routine.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x5(
    private val taskState: MutableState<WorkspaceTask>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val revisionState: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The new task is a copy of the current one, so every field except completed keeps its
        // value.
        updateTask(
            store,
            key,
            taskState,
            readableState,
            revisionState,
            taskState.value.copy(
                completed = value,
            ),
        )
    }
}
