package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Due date handler; a null value means the due date was cleared.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x6(
    private val taskState: MutableState<WorkspaceTask>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val revisionState: MutableState<Int>,
) : (Double?) -> Unit {
    override fun invoke(value: Double?) {
        // The reminder is read from the same current task as the copy, so a non-null due date
        // keeps it and a null due date sets it to null as well.
        updateTask(
            store,
            key,
            taskState,
            readableState,
            revisionState,
            taskState.value.copy(
                due = value,
                // Clearing the value also clears the reminder.
                reminder = value?.let { taskState.value.reminder },
            ),
        )
    }
}
