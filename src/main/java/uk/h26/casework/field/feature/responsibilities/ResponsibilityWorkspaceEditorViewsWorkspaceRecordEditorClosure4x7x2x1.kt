/*
 * Writes the reported importing flag into the shared holder so any composable reading it is
 * updated.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x7x2x1(
    private val importingHolder: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(importing: Boolean) {
        importingHolder.value = importing
    }
}
