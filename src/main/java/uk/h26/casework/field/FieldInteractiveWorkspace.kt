/*
 * Lays out a full-size box with controls pinned to the top and supporting content pinned to the
 * bottom. Both are drawn over the main content, which receives their heights as top and bottom
 * padding. The content is emitted first, so the two later children of the Box sit above it in
 * drawing order.
 */
package uk.h26.casework.field

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity

/**
 * A working surface with fixed controls along the top and supporting content along the bottom;
 * the content between is padded by their measured heights, so neither covers it.
 */
@Composable
fun FieldInteractiveWorkspace(
    controls: @Composable () -> Unit,
    supporting: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Heights in pixels, starting at 0, so the content gets no padding until a size is reported.
    val controlsHeight = remember { mutableIntStateOf(0) }
    val supportingHeight = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    Box(Modifier.fillMaxSize()) {
        with(density) {
            // Pixels are converted to dp with the current density. For example, 168 px at density
            // 2.0 gives 84 dp of top padding.
            content(PaddingValues(top = controlsHeight.intValue.toDp(), bottom = supportingHeight.intValue.toDp()))
        }
        Box(
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .onSizeChanged(FieldInteractiveWorkspaceFieldInteractiveWorkspaceClosure1x1x1x1(controlsHeight)),
        ) { controls() }
        Box(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onSizeChanged(FieldInteractiveWorkspaceFieldInteractiveWorkspaceClosure1x1x4x1(supportingHeight)),
        ) { supporting() }
    }
}
