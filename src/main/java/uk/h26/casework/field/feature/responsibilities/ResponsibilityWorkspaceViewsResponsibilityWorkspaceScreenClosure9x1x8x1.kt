/*
 * Callback that writes the given guard, or null, into the shared leaveGuard state, replacing any
 * guard held before.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x8x1(
    private val leaveGuard: MutableState<(() -> Boolean)?>,
) : ((() -> Boolean)?) -> Unit {
    override fun invoke(guard: (() -> Boolean)?) {
        leaveGuard.value = guard
    }
}
