package uk.h26.casework.field

/**
 * Counts for the home queue, one per bucket: overdue, due today and waiting.
 */
internal data class HomeQueueSummary(
    val overdue: Int,
    val dueToday: Int,
    val waiting: Int,
)
