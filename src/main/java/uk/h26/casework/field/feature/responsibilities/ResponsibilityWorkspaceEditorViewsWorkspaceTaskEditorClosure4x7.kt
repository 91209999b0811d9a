package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Reminder handler; unlike the actual cost handler, it changes only the reminder and leaves
 * actualCost as it is.
 */
internal class `ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x7`(
    private val `$task$delegate`: MutableState<WorkspaceTask>,
    private val `$store`: ResponsibilityWorkspaceStore,
    private val `$key`: String,
    private val `$readable$delegate`: MutableState<Boolean>,
    private val `$revision$delegate`: MutableState<Int>,
) : (Double?) -> Unit {
    override fun invoke(value: Double?) {
        // Passing null clears just the reminder.
        workspaceTaskEditorUpdateTask(
            `$store`,
            `$key`,
            `$task$delegate`,
            `$readable$delegate`,
            `$revision$delegate`,
            workspaceTaskEditorTask(`$task$delegate`).copy(
                reminder = value,
            ),
        )
    }
}
