/*
 * Draws the scope button in the workspace header: a text button whose label shows the current role
 * scope and whose click sets the home scope menu flag to true.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

internal class ResponsibilityWorkspaceViewsResponsibilityWorkspaceScreenClosure9x1x4x1x1x1(
    private val homeScopeMenu: MutableState<Boolean>,
    private val allRoles: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The action is remembered with no keys, so one instance is kept for this slot; the 48 dp
        // minimum height keeps the button at least that tall even though its vertical padding is
        // only 2 dp.
        TextButton(
            onClick = remember { OpenHomeScopeMenuAction(homeScopeMenu) },
            modifier = Modifier
                .heightIn(min = 48.dp)
                .testTag("workspace.scope"),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp),
            content = { ScopeButtonLabel(allRoles) },
        )
    }
}
