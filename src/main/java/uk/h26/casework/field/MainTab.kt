/*
 * Lists the main screen's tabs, each pairing a visible label with a Material icon. The declaration
 * order sets each constant's ordinal and the order of entries.
 */
package uk.h26.casework.field

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Map
import androidx.compose.ui.graphics.vector.ImageVector

enum class MainTab(val label: String, val icon: ImageVector) {
    Home("Home", Icons.Filled.Home),
    Logs("Logs", Icons.AutoMirrored.Filled.ListAlt),
    /**
     * The label "My Report" differs from the constant name Reports.
     */
    Reports("My Report", Icons.Filled.Article),
    Address("Address", Icons.Filled.Groups),
    Map("Map", Icons.Filled.Map),
}
