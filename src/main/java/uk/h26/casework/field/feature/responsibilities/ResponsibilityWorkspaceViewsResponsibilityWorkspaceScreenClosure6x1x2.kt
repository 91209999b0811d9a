/*
 * Runs whichever "more" action the State holds at the moment of invocation.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.State

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure6x1x2(
    private val currentMore: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        // The value is read on each call, so a later replacement takes effect without building a
        // new instance.
        currentMore.value()
    }
}
