/*
 * Holds one timeline entry's id, text, time string and Compose tint Color.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color

internal data class IssueTimelineEvent(
    val id: String,
    val label: String,
    val title: String,
    val detail: String,
    val occurredAt: String,
    val tint: Color,
)
