package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

/**
 * Reads the guard at call time, so a guard set or cleared later still applies.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure5x1x1(
    private val leaveGuard: MutableState<(() -> Boolean)?>,
) : () -> Boolean {
    // Leaving is allowed when no guard is set or the guard agrees.
    override fun invoke(): Boolean = leaveGuard.value?.invoke() != false
}
