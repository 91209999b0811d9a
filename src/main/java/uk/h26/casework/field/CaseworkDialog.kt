package uk.h26.casework.field

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Field dialog wrapper around [Dialog].
 *
 * When usePlatformDefaultWidth is disabled, the body fills the window so
 * [content] can reach the screen edges, while a modest outer cap (840 dp)
 * keeps text columns readable on very wide surfaces.  The body is padded for
 * safe-drawing and IME insets and can optionally scroll vertically.
 *
 * Caller passes [onDismissRequest] and [content].
 */
@Composable
fun CaseworkDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    scrollable: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Only the listed fields are copied from properties; decorFitsSystemWindows is always forced
    // off, so any value the caller set for it is ignored.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            securePolicy = properties.securePolicy,
            usePlatformDefaultWidth = properties.usePlatformDefaultWidth,
            // We apply our own safe-drawing insets via Modifier below.
            decorFitsSystemWindows = false,
        ),
    ) {
        // Without the platform width the dialog window is full-screen, so fillMaxSize lets the
        // centred content reach the edges; with it the box wraps the content instead.
        Box(
            modifier = Modifier
                .then(if (properties.usePlatformDefaultWidth) Modifier else Modifier.fillMaxSize())
                .safeDrawingPadding()
                .imePadding(),
            contentAlignment = Alignment.Center,
        ) {
            // The 840 dp cap applies in both width modes, and the scroll is applied inside the
            // cap, so only the capped column scrolls while the insets stay fixed.
            Box(
                modifier = Modifier
                    .widthIn(max = 840.dp)
                    .then(
                        if (scrollable) Modifier.verticalScroll(rememberScrollState())
                        else Modifier,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // Content is centred in both boxes, so a short body sits mid-screen rather than at
                // the top.
                content()
            }
        }
    }
}
