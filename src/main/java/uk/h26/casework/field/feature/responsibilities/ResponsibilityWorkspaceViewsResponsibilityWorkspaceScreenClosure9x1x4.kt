/*
 * Renders the workspace home column as a composable that runs in a ColumnScope. It draws, in
 * order, a header row, an add card, one card per visible area, a role-choice panel for each area
 * without a role assignment, and an empty-state message. Click and semantics handlers are separate
 * closure objects wrapped in remember. Each is keyed on the state holders and area it captures, so
 * recomposition reuses an instance while those keys are unchanged. Toggling allRolesState changes
 * which area cards appear.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4(
    private val store: ResponsibilityWorkspaceStore,
    private val addingAreaState: MutableState<Boolean>,
    private val onSwitchRole: () -> Unit,
    private val homeScopeMenuState: MutableState<Boolean>,
    private val allRolesState: MutableState<Boolean>,
    private val leaveGuardState: MutableState<(() -> Boolean)?>,
    private val areaIDState: MutableState<String?>,
    private val recordIDState: MutableState<String?>,
    private val routeState: MutableState<String>,
    private val dataState: State<ResponsibilityWorkspace>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The header row wraps onto extra lines when space runs out, with 4 dp between lines. Its
        // content comes from a nested closure given the role-switch callback and the scope-menu,
        // all-roles and leave-guard states.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            content = { ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1(
                onSwitchRole,
                homeScopeMenuState,
                allRolesState,
                leaveGuardState,
            ).invoke(this) },
        )
        // The add card is enabled only while store.activeRoles() is non-empty. That same list
        // supplies the role buttons in the unassigned-area panels below.
        WorkspaceHomeCard(
            title = "Add responsibility",
            leadingBadge = null,
            primary = true,
            modifier = Modifier.testTag("workspace.add"),
            enabled = store.activeRoles().isNotEmpty(),
            onClick = remember(addingAreaState) {
                ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x2x1(addingAreaState)
            },
        )
        // visibleAreas is called again for the empty check at the end, so both use the same
        // allRolesState value.
        store.visibleAreas(allRolesState.value).forEach { area ->
            val title = area.title
            // Only the non-null parts are joined with a middle dot. An archived area labelled
            // "Lead" gives "Archived · Lead", and an active one gives just "Lead".
            val subtitle = listOfNotNull(
                if (area.archived) {
                    "Archived"
                } else {
                    null
                },
                store.roleLabel(area),
            ).joinToString(" · ")
            WorkspaceHomeCard(
                title = title,
                leadingBadge = subtitle,
                primary = false,
                modifier = Modifier
                    .testTag("workspace.area.${area.id}")
                    .semantics(
                        properties = remember(area) {
                            // Keyed on the area, so the semantics closure is rebuilt only when the
                            // area value changes.
                            ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x3x1x1(area)
                        },
                    ),
                onClick = remember(areaIDState, area, recordIDState, routeState) {
                    // The handler captures the area and the three navigation states and is keyed
                    // on all four, so a changed area or state holder yields a fresh handler.
                    ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x3x2x1(
                        area,
                        areaIDState,
                        recordIDState,
                        routeState,
                    )
                },
            )
        }
        // Areas without a role assignment ask for a role before they show up in role lists.
        dataState.value.areas.filter { it.roleAssignmentID == null }.forEach { area ->
            WorkspacePanel("Choose a role: ${area.title}") {
                Text("This existing responsibility is kept out of role lists until you choose where it belongs.")
                // There is one button per active role, and each handler gets the store, this area
                // and that role.
                store.activeRoles().forEach { role ->
                    TextButton(ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x5x1x1x1(store, area, role)) {
                        Text(role.label)
                    }
                }
            }
        }
        // The message shows whenever the visible list is empty, even if unassigned-area panels
        // were drawn above it.
        if (store.visibleAreas(allRolesState.value).isEmpty()) {
            Text("No responsibilities in this role yet.", color = FieldColors.onCanvas)
        }
    }
}
