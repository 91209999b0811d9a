/*
 * Draws the pill-shaped label inside the scope button: a small "Show" caption, then the role scope
 * taken from allRoles, then a trailing glyph. Because the scope text reads allRoles.value during
 * composition, any write to that state redraws the label with the new text.
 */
package uk.h26.casework.field.feature.responsibilities

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import uk.h26.casework.field.core.design.FieldColors

@Composable
internal fun RowScope.ScopeButtonLabel(allRoles: MutableState<Boolean>) {
    // RoundedCornerShape(50) means 50 percent of the smaller side, which gives fully rounded ends;
    // clip comes before background so the fill follows that shape, and padding comes last so the
    // 10 by 6 dp spacing sits inside the 1 dp border.
    val visualModifier = Modifier
        .clip(RoundedCornerShape(50))
        .background(FieldColors.cardBase)
        .border(
            width = 1.dp,
            color = Color.Black.copy(alpha = 0.08f),
            shape = RoundedCornerShape(50),
        )
        .padding(horizontal = 10.dp, vertical = 6.dp)
        .testTag("workspace.scope.visual")
    Row(
        modifier = visualModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Show",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        Spacer(Modifier.width(6.dp))
        // True gives "All roles" and false gives "Current role".
        Text(
            text = if (allRoles.value) "All roles" else "Current role",
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            text = "\u2304",
            modifier = Modifier.padding(start = 6.dp),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}
