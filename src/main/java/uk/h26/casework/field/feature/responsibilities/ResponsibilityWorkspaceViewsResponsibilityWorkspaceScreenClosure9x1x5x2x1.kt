/*
 * Click handler that sets the shared route state to "upcoming" each time it is invoked.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x5x2x1(private val routeState: MutableState<String>) : () -> Unit {
    override fun invoke() { routeState.value = "upcoming" }
}
