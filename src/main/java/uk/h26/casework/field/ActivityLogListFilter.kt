package uk.h26.casework.field

/**
 * Labels are display text; declaration order sets entries order, with All last.
 */
internal enum class ActivityLogListFilter(val label: String) { Active("Active"), Waiting("Waiting"), Completed("Completed"), All("All") }
