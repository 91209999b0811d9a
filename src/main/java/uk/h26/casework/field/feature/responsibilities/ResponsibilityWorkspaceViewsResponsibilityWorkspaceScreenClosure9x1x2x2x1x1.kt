package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2x1x1(
    private val onOpenLegacy: () -> Unit,
    private val workspaceMenu: MutableState<Boolean>,
    private val leaveGuard: MutableState<(() -> Boolean)?>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes even when the guard refuses to leave.
        workspaceMenu.value = false
        // Leaving is allowed when no guard is set or the guard agrees.
        if (leaveGuard.value?.invoke() != false) {
            onOpenLegacy()
        }
    }
}
