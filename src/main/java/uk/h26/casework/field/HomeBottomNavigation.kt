/*
 * Draws a Material 3 navigation bar with one item per MainTab entry, marking as selected the item
 * equal to selectedTab. A tap only reports its tab through onTabSelected and does not change the
 * selection itself, so the caller must pass the new tab back in as selectedTab.
 */
package uk.h26.casework.field

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import uk.h26.casework.field.core.design.FieldColors

/** The bottom bar of CaseworkShellFrame: one item per MainTab, in the enum's order. */
@Composable
internal fun HomeBottomNavigation(selectedTab: MainTab, onTabSelected: (MainTab) -> Unit) {
    NavigationBar(containerColor = FieldColors.cardBase) {
        MainTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selectedTab,
                onClick = { onTabSelected(tab) },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(tab.label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = FieldColors.accentText,
                    selectedTextColor = FieldColors.accentText,
                    indicatorColor = FieldColors.softAccent,
                ),
            )
        }
    }
}
