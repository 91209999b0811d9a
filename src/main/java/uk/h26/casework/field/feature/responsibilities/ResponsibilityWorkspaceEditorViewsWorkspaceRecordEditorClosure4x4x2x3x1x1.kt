/*
 * Sets yearsMenuState to true when invoked; it is the opposite of the handler that sets the flag
 * to false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x1x1(
    val yearsMenuState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        yearsMenuState.value = true
    }
}
