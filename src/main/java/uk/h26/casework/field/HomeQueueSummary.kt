package uk.h26.casework.field

/**
 * Counts for the home queue, one per bucket: overdue, due today and waiting.
 */
internal data class HomeQueueSummary(
    val overdue: Int,
    val dueToday: Int,
    val waiting: Int,
)

/** The counts over the queue's items: overdue and due-today follow-ups and actions, and waiting items. */
internal fun homeQueueSummary(items: List<WorkQueueDashboardItem>) = HomeQueueSummary(
    overdue = items.count { it.sectionKey == WorkQueueReasonKind.OverdueFollowUp.sectionKey },
    dueToday = items.count { it.sectionKey == WorkQueueReasonKind.DueTodayFollowUp.sectionKey },
    waiting = items.count { it.reasonKind == WorkQueueReasonKind.Waiting },
)
