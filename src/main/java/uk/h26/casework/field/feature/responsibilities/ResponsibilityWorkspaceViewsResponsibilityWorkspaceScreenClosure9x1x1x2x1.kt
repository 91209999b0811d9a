/*
 * Opens the workspace menu by setting the shared flag to true, which the companion closure resets
 * to false.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x1x2x1(
    private val workspaceMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        workspaceMenu.value = true
    }
}
