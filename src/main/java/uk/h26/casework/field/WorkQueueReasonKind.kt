package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import uk.h26.casework.field.core.design.FieldColors

enum class WorkQueueReasonKind(
    val rank: Int,
    val sectionKey: String,
    val label: String,
    val tint: Color,
) {
    /**
     * Rank orders items by urgency, lower first; several kinds share one section key and tint.
     */
    OverdueFollowUp(0, "Overdue", "Overdue follow-up", Color(0xFFE84B4B)),
    OverdueAction(1, "Overdue", "Action overdue", Color(0xFFE84B4B)),
    DueTodayFollowUp(2, "Due today", "Due today", Color(0xFFFF982F)),
    DueTodayAction(3, "Due today", "Action due today", Color(0xFFFF982F)),
    Waiting(4, "Waiting", "Waiting on response", Color(0xFFF4CF3A)),
    OpenAction(5, "Open actions", "Open action", FieldColors.accent),
    /**
     * Section key and label are the same text here, unlike the other reasons.
     */
    AutoReminder(6, "Needs review", "Needs review", Color(0.22f, 0.5f, 0.41f)),
}
