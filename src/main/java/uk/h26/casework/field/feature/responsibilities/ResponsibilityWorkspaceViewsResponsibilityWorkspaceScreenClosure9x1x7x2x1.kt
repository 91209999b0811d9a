/*
 * Turns the package-level back function into a no-argument callback. It holds seven captured
 * values and, when invoked, passes them unchanged to back, so any navigation effect comes from
 * back itself.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x7x2x1(
    private val onBack: () -> Unit,
    private val choosingDiscussion: MutableState<Boolean>,
    private val leaveGuard: MutableState<(() -> Boolean)?>,
    private val route: MutableState<String>,
    private val parentRoute: MutableState<String>,
    private val recordID: MutableState<String?>,
    private val areaID: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Arguments are positional, so their order must keep matching back's parameter list.
        back(
            onBack,
            choosingDiscussion,
            leaveGuard,
            route,
            parentRoute,
            recordID,
            areaID,
        )
    }
}
