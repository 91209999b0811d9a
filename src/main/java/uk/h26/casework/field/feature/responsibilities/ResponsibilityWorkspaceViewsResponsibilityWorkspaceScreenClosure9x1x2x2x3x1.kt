/*
 * Switches the screen to the "issues" route, but only when the leave guard permits leaving.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2x3x1(
    private val leaveGuard: MutableState<(() -> Boolean)?>,
    private val workspaceMenu: MutableState<Boolean>,
    private val areaID: MutableState<String?>,
    private val route: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Leaving is allowed when no guard is set or the guard agrees.
        if (leaveGuard.value?.invoke() != false) {
            // If the guard returns false, nothing changes: the menu stays open and the area and
            // route are kept.
            workspaceMenu.value = false
            // Example: if the guard returns true, the menu closes, areaID becomes null and route
            // becomes "issues".
            areaID.value = null
            route.value = "issues"
        }
    }
}
