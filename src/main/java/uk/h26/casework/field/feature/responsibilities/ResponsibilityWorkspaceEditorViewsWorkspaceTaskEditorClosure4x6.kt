package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Actual cost handler; a null value means the cost was cleared.
 */
internal class `ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x6`(
    private val `$task$delegate`: MutableState<WorkspaceTask>,
    private val `$store`: ResponsibilityWorkspaceStore,
    private val `$key`: String,
    private val `$readable$delegate`: MutableState<Boolean>,
    private val `$revision$delegate`: MutableState<Int>,
) : (Double?) -> Unit {
    override fun invoke(value: Double?) {
        // The reminder is read from the same current task as the copy, so a non-null cost keeps it
        // and a null cost sets it to null as well.
        workspaceTaskEditorUpdateTask(
            `$store`,
            `$key`,
            `$task$delegate`,
            `$readable$delegate`,
            `$revision$delegate`,
            workspaceTaskEditorTask(`$task$delegate`).copy(
                actualCost = value,
                // Clearing the value also clears the reminder.
                reminder = value?.let { workspaceTaskEditorTask(`$task$delegate`).reminder },
            ),
        )
    }
}
