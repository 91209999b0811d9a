package uk.h26.casework.field

import androidx.compose.ui.graphics.Color

/**
 * One titled, tinted group of queue items shown together.
 */
internal data class WorkQueueSection(
    val title: String,
    val items: List<WorkQueueDashboardItem>,
    val tint: Color,
)
