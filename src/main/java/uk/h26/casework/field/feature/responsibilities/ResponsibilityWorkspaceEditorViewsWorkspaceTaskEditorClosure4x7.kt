package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Reminder handler; unlike the due date handler, it changes only the reminder and leaves the due
 * date as it is.
 */
internal class ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x7(
    private val taskState: MutableState<WorkspaceTask>,
    private val store: ResponsibilityWorkspaceStore,
    private val key: String,
    private val readableState: MutableState<Boolean>,
    private val revisionState: MutableState<Int>,
) : (Double?) -> Unit {
    override fun invoke(value: Double?) {
        // Passing null clears just the reminder.
        updateTask(
            store,
            key,
            taskState,
            readableState,
            revisionState,
            taskState.value.copy(
                reminder = value,
            ),
        )
    }
}
