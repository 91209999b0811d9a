package uk.h26.casework.field

/**
 * The label is the display text. NeedsAgenda's label differs from its constant name.
 */
internal enum class MeetingLogPeriodFilter(val label: String) {
    All("All"),
    Upcoming("Upcoming"),
    Past("Past"),
    NeedsAgenda("Needs agenda"),
}
