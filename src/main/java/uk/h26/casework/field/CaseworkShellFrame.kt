/*
 * Wraps screen content in a full-size Material 3 Scaffold with a snackbar host driven by the
 * caller's SnackbarHostState. The top toolbar row and the bottom tab navigation are drawn only
 * while showChrome is true. The caller supplies both the toolbar items and the body, and the body
 * receives the Scaffold's PaddingValues so it can inset itself past whichever bars are shown.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
internal fun CaseworkShellFrame(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    showChrome: Boolean,
    snackbarHostState: SnackbarHostState,
    toolbar: @Composable RowScope.() -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (showChrome) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("account-notification-toolbar")
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End),
                    verticalAlignment = Alignment.CenterVertically,
                    content = toolbar
                )
            }
        },
        bottomBar = {
            if (showChrome) {
                // The selected tab and the selection callback are passed straight through, so the
                // frame keeps no tab state of its own.
                HomeBottomNavigation(selectedTab, onTabSelected)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color.Transparent,
        content = content
    )
}
