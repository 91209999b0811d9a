package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Toggle handler for the read-only external session flag; builds a copy of the current task and
 * passes it, with the store, key and state holders, to the shared update routine.
 */
internal class `ResponsibilityWorkspaceEditorViewsWorkspaceTaskEditorClosure4x5`(
    private val `$task$delegate`: MutableState<WorkspaceTask>,
    private val `$store`: ResponsibilityWorkspaceStore,
    private val `$key`: String,
    private val `$readable$delegate`: MutableState<Boolean>,
    private val `$revision$delegate`: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The new task is a copy of the current one, so every field except
        // isReadOnlyExternalSession keeps its value.
        workspaceTaskEditorUpdateTask(
            `$store`,
            `$key`,
            `$task$delegate`,
            `$readable$delegate`,
            `$revision$delegate`,
            workspaceTaskEditorTask(`$task$delegate`).copy(
                isReadOnlyExternalSession = value,
            ),
        )
    }
}
