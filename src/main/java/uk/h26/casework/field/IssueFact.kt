/*
 * One labelled fact row on an issue; a non-null `onClick` makes it tappable.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class IssueFact(
    val label: String,
    val value: String,
    val icon: ImageVector,
    val tint: Color,
    val onClick: (() -> Unit)? = null,
    val showDisclosure: Boolean = false,
)
