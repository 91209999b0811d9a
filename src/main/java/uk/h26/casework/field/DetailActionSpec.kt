/*
 * Specifies one detail-screen action and its click handler; the tint defaults to the accent colour
 * and the destructive flag to false.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import uk.h26.casework.field.core.design.FieldColors

data class DetailActionSpec(
    val title: String,
    val icon: ImageVector,
    val tint: Color = FieldColors.accent,
    val destructive: Boolean = false,
    val onClick: () -> Unit,
)
