package uk.h26.casework.field

import java.time.LocalDate

/**
 * Follow-up states: none set, due later, due today, or past due.
 */
internal enum class FollowUpState {
    None,
    Upcoming,
    DueToday,
    Overdue
}

/** Where a due date stands against today; a record without one has no follow-up. */
internal fun followUpState(dueDate: LocalDate?, today: LocalDate): FollowUpState = when {
    dueDate == null -> FollowUpState.None
    dueDate.isBefore(today) -> FollowUpState.Overdue
    dueDate == today -> FollowUpState.DueToday
    else -> FollowUpState.Upcoming
}
