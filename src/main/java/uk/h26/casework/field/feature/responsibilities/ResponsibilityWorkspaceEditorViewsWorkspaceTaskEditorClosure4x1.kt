/*
 * Handles edits to a task's title field. It copies the current task with the new title and passes
 * that copy to updateTask, together with the store, key, readable state and revision state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x1(
    private val taskState: MutableState<WorkspaceTask>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val revisionState: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // taskState.value is read when the edit happens, so the copy starts from the latest task
        // and keeps every field except the title.
        updateTask(
            store,
            key,
            taskState,
            readableState,
            revisionState,
            taskState.value.copy(title = value),
        )
    }
}
