package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.LocalDate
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

/**
 * Why an issue or update is in the queue: a follow-up due or past (an Auto one asks for review),
 * else waiting on a response; null keeps it out (a later follow-up, nothing to wait for).
 */
internal fun recordQueueReason(reminder: EffectiveWorkQueueReminder?, waiting: Boolean, today: LocalDate): WorkQueueReasonKind? {
    val due = followUpState(reminder?.dueDate, today)
    return when {
        due != FollowUpState.Overdue && due != FollowUpState.DueToday -> if (waiting) WorkQueueReasonKind.Waiting else null
        reminder?.source == WorkQueueReminderSource.Auto -> WorkQueueReasonKind.AutoReminder
        due == FollowUpState.Overdue -> WorkQueueReasonKind.OverdueFollowUp
        else -> WorkQueueReasonKind.DueTodayFollowUp
    }
}

/** Why an action (or an update's task) is in the queue; a done one is not. */
internal fun actionQueueReason(status: String, completed: Boolean, dueDate: LocalDate?, today: LocalDate): WorkQueueReasonKind? =
    when {
        completed || status == "done" -> null
        followUpState(dueDate, today) == FollowUpState.Overdue -> WorkQueueReasonKind.OverdueAction
        followUpState(dueDate, today) == FollowUpState.DueToday -> WorkQueueReasonKind.DueTodayAction
        status == "waiting" -> WorkQueueReasonKind.Waiting
        else -> WorkQueueReasonKind.OpenAction
    }
