/*
 * Derives FieldLayoutMetrics, the Material3 window size class plus a horizontal page inset, from a
 * size in dp. CaseworkResponsiveLayout measures its own constraints and publishes the result
 * through LocalFieldLayout, so descendants read the metrics without passing them as parameters.
 */
package uk.h26.casework.field.core.design

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * Fallback for content outside CaseworkResponsiveLayout: 360 by 800 dp is a Compact width, so
 * pageHorizontalInset is 16 dp.
 */
val LocalFieldLayout = staticCompositionLocalOf { fieldLayoutMetricsFor(BASELINE_WIDTH_DP) }

fun fieldLayoutMetricsFor(
    widthDp: Int,
    heightDp: Int = CONVENTIONAL_HEIGHT_DP,
): FieldLayoutMetrics {
    val safeWidth = widthDp.coerceAtLeast(0)
    // Both dimensions are clamped at zero first. A width of 700 dp is Medium and gets a 24 dp
    // inset, while 599 dp is Compact and gets 16 dp.
    val windowSizeClass = WindowSizeClass.calculateFromSize(
        DpSize(
            Dp(safeWidth.toFloat()),
            Dp(heightDp.coerceAtLeast(0).toFloat()),
        ),
    )
    return FieldLayoutMetrics(
        windowSizeClass = windowSizeClass,
        // Compact windows get tighter padding.
        pageHorizontalInset = Dp(if (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact) 16f else 24f),
    )
}

/** Provides layout metrics derived from the available size to the content. */
@Composable
fun CaseworkResponsiveLayout(content: @Composable () -> Unit) {
    BoxWithConstraints {
        val metrics = fieldLayoutMetricsFor(maxWidth.value.toInt(), maxHeight.value.toInt())
        CompositionLocalProvider(LocalFieldLayout provides metrics, content = content)
    }
}

private const val BASELINE_WIDTH_DP = 360
/**
 * This is the default height for calls that give only a width. Height changes only the height
 * class, never the inset.
 */
private const val CONVENTIONAL_HEIGHT_DP = 800
