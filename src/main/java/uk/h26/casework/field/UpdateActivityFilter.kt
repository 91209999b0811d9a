/*
 * Defines the filter categories for update activity, each with a fixed title and Compose tint.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import uk.h26.casework.field.core.design.FieldColors

internal enum class UpdateActivityFilter(
    val title: String,
    val tint: Color
) {
    /**
     * All takes its tint from the shared design accent, while the other entries use fixed ARGB
     * colours.
     */
    All(
        title = "All",
        tint = FieldColors.accent
    ),
    Progress(
        title = "Progress",
        tint = Color(0xFF4D9CFF)
    ),
    Concerns(
        title = "Concerns raised",
        tint = Color(0xFF56A96B)
    ),
    Tasks(
        title = "Tasks",
        tint = Color(0xFF278D86)
    ),
    Photos(
        title = "Photos",
        tint = Color(0xFFF59B42)
    )
}
