/*
 * Fills the workspace dropdown with three items: opening the saved map-based workspace, resetting
 * the selected area and resetting the route. Each item's click handler is a separate object built
 * from the shared menu flag, the leave guard and the selection states. Each handler is remembered,
 * so recomposition reuses it rather than building a new one.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2(
    private val onOpenLegacy: () -> Unit,
    private val areaID: MutableState<String?>,
    private val route: MutableState<String>,
    private val workspaceMenu: MutableState<Boolean>,
    private val leaveGuard: MutableState<(() -> Boolean)?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("Open saved map-based workspace") },
            onClick = remember(onOpenLegacy) {
                // Rebuilt only when onOpenLegacy changes; the menu flag and guard are passed as
                // MutableState holders, whose contents can change without a rebuild.
                ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2x1x1(
                    onOpenLegacy,
                    workspaceMenu,
                    leaveGuard,
                )
            },
            modifier = Modifier.testTag("workspace.legacy"),
        )
        DropdownMenuItem(
            text = { Text("Reset select area") },
            onClick = remember(areaID, route) {
                // Keyed on the area and route holders themselves, so changing the selected area or
                // route value does not recreate the handler.
                ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2x2x1(
                    leaveGuard,
                    workspaceMenu,
                    areaID,
                    route,
                )
            },
        )
        DropdownMenuItem(
            text = { Text("Reset route") },
            onClick = remember(areaID, route) {
                ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x2x2x3x1(
                    leaveGuard,
                    workspaceMenu,
                    areaID,
                    route,
                )
            },
        )
    }
}
