/*
 * Runs whichever back action the State holds at the moment of invocation.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.State

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure6x1x1(
    private val currentBack: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        // The value is read on each call, so a replacement set after construction is the one that
        // runs.
        currentBack.value()
    }
}
