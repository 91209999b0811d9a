/*
 * Draws a round back button as a lazy list item: invoking it with a LazyItemScope emits an
 * IconButton whose click calls the onBack callback it was given.
 */
package uk.h26.casework.field

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ImportedMailPaneImportedMailPaneClosure3x1(
    private val onBack: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Modifier order matters here: the 12 dp top padding sits outside the 56 dp square. The
        // square is clipped to a circle before the background and border are drawn, so the 66%
        // black fill and the 18% white 1 dp outline both follow the circle.
        IconButton(
            onClick = onBack,
            modifier =
                Modifier
                    .padding(top = 12.dp)
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(
                        Color.Black
                            .copy(alpha = 0.66f),
                    )
                    .border(
                        1.dp,
                        Color.White
                            .copy(alpha = 0.18f),
                        CircleShape,
                    ),
        ) {
            // With a null content description, the arrow supplies no spoken label of its own.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
