/*
 * One entry in an issue's activity list, carrying its display text, colour, icon and the filter it
 * belongs to; `sortMillis` orders entries.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class IssueActivityEntry(
    val id: String,
    val filter: IssueActivityFilter,
    val label: String,
    val title: String,
    val timestamp: String,
    val subtitle: String,
    val detail: String,
    val tint: Color,
    val icon: ImageVector,
    val sortMillis: Long,
)
