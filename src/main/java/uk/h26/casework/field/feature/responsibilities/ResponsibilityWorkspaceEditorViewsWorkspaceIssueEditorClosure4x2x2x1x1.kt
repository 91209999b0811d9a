/*
 * Sets the shared categoriesMenu flag to true; a paired closure writes false to the same state.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceEditorViewsWorkspaceIssueEditorClosure4x2x2x1x1(
    private val categoriesMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        categoriesMenu.value = true
    }
}
