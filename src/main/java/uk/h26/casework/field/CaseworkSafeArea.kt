package uk.h26.casework.field

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Safe-area parent shell — text in Box children is NOT clipped or ignored by
 * cutouts.  Call windowInsetsPadding once here; all descendants are within the
 * safe region automatically.
 *
 * The background colour is passed as a parameter.
 */
@Composable
fun CaseworkSafeArea(
    insets: WindowInsets = WindowInsets.safeDrawing,
    background: Color = Color(0xFF1F3B36),
    content: @Composable () -> Unit,
) {
    // Background is drawn before the inset padding, so the colour fills behind bars and cutouts
    // while content starts inside the safe region at top-start.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .windowInsetsPadding(insets),
        contentAlignment = Alignment.TopStart,
    ) { content() }
}
