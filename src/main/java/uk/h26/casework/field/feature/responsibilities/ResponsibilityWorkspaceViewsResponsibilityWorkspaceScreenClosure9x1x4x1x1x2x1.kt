/*
 * Hides the home scope menu by setting its shared flag to false, undoing OpenHomeScopeMenuAction.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1x1x2x1(
    val homeScopeMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        homeScopeMenu.value = false
    }
}
