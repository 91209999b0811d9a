/*
 * Filter tabs for the issue activity list, each giving a title and tint; `All` uses the app
 * accent.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import uk.h26.casework.field.core.design.FieldColors

internal enum class IssueActivityFilter(
    val title: String,
    val tint: Color,
) {
    All("All", FieldColors.accent),
    History("History", Color(0xFF4D9CFF)),
    Photos("Photos", Color(0xFFF59B42)),
    Actioners("Actioners", Color(0xFF278D86)),
}
