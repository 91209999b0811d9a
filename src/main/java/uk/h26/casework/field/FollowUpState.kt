package uk.h26.casework.field

/**
 * Follow-up states: none set, due later, due today, or past due.
 */
internal enum class FollowUpState {
    None,
    Upcoming,
    DueToday,
    Overdue
}
