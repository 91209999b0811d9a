/*
 * Draws a pill-shaped search box: a search icon beside a single-line text field, with a grey
 * prompt while the text is blank. The short overload passes an empty Modifier to the full one,
 * which keeps the default icon tint. The field is controlled: it shows only the value passed in
 * and reports each edit through onValueChange, so the caller must store the new text and pass it
 * back for typing to appear.
 */
package uk.h26.casework.field.core.design

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun FieldSearchField(
    value: String,
    prompt: String,
    onValueChange: (String) -> Unit,
) {
    // Naming modifier selects the full overload; leadingTint takes its default
    // FieldColors.accentText.
    FieldSearchField(
        value = value,
        prompt = prompt,
        modifier = Modifier,
        onValueChange = onValueChange,
    )
}

@Composable
fun FieldSearchField(
    value: String,
    prompt: String,
    modifier: Modifier,
    leadingTint: Color = FieldColors.accentText,
    onValueChange: (String) -> Unit,
) {
    // The row starts from a fresh Modifier, so it always fills the width; clipping before
    // background keeps the white fill inside the 24dp corners, which at the 48dp minimum height
    // make fully round ends.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Color.White.copy(alpha = 0.96f))
            .border(1.dp, FieldColors.cardEdge, RoundedCornerShape(24.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription leaves the icon unannounced by accessibility services.
        Icon(
            Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = leadingTint,
        )
        // The caller's modifier applies to the text field, not the surrounding row.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.weight(1f),
            textStyle = FieldTypography.bodyLarge.copy(color = Color.Black.copy(alpha = 0.82f)),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // isBlank also shows the prompt for whitespace-only text such as "   ", drawn
                    // beneath the text in the same Box.
                    if (value.isBlank()) {
                        Text(
                            prompt,
                            color = Color.Gray,
                            maxLines = 1,
                            style = FieldTypography.bodyLarge,
                        )
                    }
                    // The decoration box must call innerTextField once for the field to appear and
                    // take input.
                    innerTextField()
                }
            },
        )
    }
}
