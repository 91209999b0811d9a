/*
 * Draws the workspace home header as the content of a flow row: the title, then the scope button
 * and its dropdown menu inside one Box so the menu anchors to the button. Whether the menu is open
 * and whether all roles are shown live in MutableState objects the caller owns, so a change made
 * here reaches the rest of the screen on recomposition. Every menu item first closes the menu.
 * Switching role asks leaveGuard, and a null guard lets the switch go ahead.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import uk.h26.casework.field.core.design.FieldColors

/**
 * Header of the workspace home: the title and the scope button, whose menu picks the current role
 * or all roles, or hands over to the app to switch role.
 */
internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1(
    private val onSwitchRole: () -> Unit,
    private val homeScopeMenu: MutableState<Boolean>,
    private val allRoles: MutableState<Boolean>,
    private val leaveGuard: MutableState<(() -> Boolean)?>,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        Text("Responsibilities", style = MaterialTheme.typography.titleLarge, color = FieldColors.onCanvas)
        Box {
            ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1x1x1(homeScopeMenu, allRoles).invoke()
            // The menu shows while homeScopeMenu is true, so setting it false from any item hides
            // the menu on the next recomposition.
            DropdownMenu(
                expanded = homeScopeMenu.value,
                onDismissRequest = remember(homeScopeMenu) {
                    // remember keyed on homeScopeMenu keeps one dismiss callback across
                    // recompositions and builds a new one only if a different state object is
                    // passed in.
                    ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1x1x2x1(homeScopeMenu)
                },
            ) {
                // A false allRoles limits the view to the current role.
                DropdownMenuItem(text = { Text("Current role") }, onClick = {
                    allRoles.value = false
                    homeScopeMenu.value = false
                })
                DropdownMenuItem(text = { Text("All roles") }, onClick = {
                    allRoles.value = true
                    homeScopeMenu.value = false
                })
                // Switching role leaves the workspace, so an open discussion may refuse it.
                DropdownMenuItem(text = { Text("Switch role") }, onClick = {
                    homeScopeMenu.value = false
                    if (leaveGuard.value?.invoke() != false) onSwitchRole()
                })
            }
        }
    }
}
