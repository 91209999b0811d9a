/*
 * Holds the screen's navigation states and the outer back action, and hands all of them to back()
 * when invoked.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.runtime.MutableState

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x1x1x1(
    private val onBack: () -> Unit,
    private val choosingDiscussion: MutableState<Boolean>,
    private val leaveGuard: MutableState<(() -> Boolean)?>,
    private val route: MutableState<String>,
    private val parentRoute: MutableState<String>,
    private val recordID: MutableState<String?>,
    private val areaID: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The MutableState holders are passed, not their values, so back() works on the screen's
        // current state rather than a snapshot from construction time.
        back(
            onBack = onBack,
            choosingDiscussion = choosingDiscussion,
            leaveGuard = leaveGuard,
            route = route,
            parentRoute = parentRoute,
            recordID = recordID,
            areaID = areaID,
        )
    }
}
