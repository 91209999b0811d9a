/*
 * Bundles per-window layout sizes; callers must supply the window size class and horizontal page
 * inset, while scale, insets, spacing and sizes default to fixed values.
 */
package uk.h26.casework.field.core.design

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class FieldLayoutMetrics(
    val windowSizeClass: WindowSizeClass,
    val chromeScale: Float = 1f,
    val pageHorizontalInset: Dp,
    val pageTopInset: Dp = 16.dp,
    val sectionSpacing: Dp = 16.dp,
    val compactCardPadding: Dp = 14.dp,
    val compactCardSpacing: Dp = 6.dp,
    val compactIconSize: Dp = 24.dp,
    val compactActionHeight: Dp = 48.dp,
) {
    /**
     * Always false, whatever window size class or scale the metrics hold.
     */
    val usesNavigationRail: Boolean
        get() = false
}
