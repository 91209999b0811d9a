/*
 * Sets yearsMenuState to false when invoked, clearing the flag that the matching handler sets to
 * true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x4x2x3x3x1(
    val yearsMenuState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        yearsMenuState.value = false
    }
}
