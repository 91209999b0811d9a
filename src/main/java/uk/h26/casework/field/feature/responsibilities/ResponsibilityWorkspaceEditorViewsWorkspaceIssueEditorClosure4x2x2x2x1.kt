/*
 * Sets the shared categoriesMenu flag to false, the counterpart of the closure that sets it to
 * true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x2x2x1(
    private val categoriesMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        categoriesMenu.value = false
    }
}
