/*
 * Fills a flow row with filter dropdowns built from DetailMenu. Each dropdown shows the value held
 * in a caller-owned MutableState and writes back through a small callback object. The role menu
 * maps its Boolean onto the keys "current" and "all". The mode and look-ahead menus store the
 * option text itself as the value.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2(
    private val allRolesState: MutableState<Boolean>,
    private val modeState: MutableState<String>,
    private val horizonState: MutableState<String>,
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(scope: FlowRowScope) {
        val roleOptions = listOf("current" to "Current role", "all" to "All roles")
        DetailMenu(
            label = "Show",
            options = roleOptions,
            selected = if (allRolesState.value) "all" else "current",
            onSelected = remember(allRolesState) {
                // Keyed on the state object, so the callback is rebuilt only when a different
                // state is passed in, not on every recomposition.
                ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x1x1(allRolesState)
            },
        )
        // Keys equal labels, and the check below compares against the literal "Coming up", so the
        // two must change together.
        val modeOptions = listOf("Coming up" to "Coming up", "Overdue" to "Overdue")
        DetailMenu(
            label = "View",
            options = modeOptions,
            selected = modeState.value,
            onSelected = remember(modeState) {
                ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x2x1(modeState)
            },
        )
        // The look-ahead horizon only applies to upcoming items.
        if (modeState.value == "Coming up") {
            val horizonOptions = listOf("All future dates", "Next 30 days", "Next 90 days").map { it to it }
            DetailMenu(
                label = "Look ahead",
                options = horizonOptions,
                selected = horizonState.value,
                onSelected = remember(horizonState) {
                    ResponsibilityWorkspaceDetailViewsWorkspaceUpcomingPageClosure1x2x4x1(horizonState)
                },
            )
        }
    }
}
