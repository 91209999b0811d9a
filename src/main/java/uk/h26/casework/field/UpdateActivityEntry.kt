/*
 * An immutable value for one update activity item, with its kind and filter group, its display
 * text, tint and icon, and a millisecond sort key.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class UpdateActivityEntry(
    val id: String,
    val kind: UpdateActivityKind,
    val filter: UpdateActivityFilter,
    val label: String,
    val title: String,
    val subtitle: String,
    val detail: String,
    val tint: Color,
    val icon: ImageVector,
    val sortMillis: Long
)
