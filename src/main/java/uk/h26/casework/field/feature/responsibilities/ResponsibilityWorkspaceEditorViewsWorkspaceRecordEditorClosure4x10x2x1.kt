/*
 * Click handler that only sets pickingCaseState to true; nothing in it sets the flag back to
 * false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceRecordEditorClosure4x10x2x1(
    private val pickingCaseState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        pickingCaseState.value = true
    }
}
