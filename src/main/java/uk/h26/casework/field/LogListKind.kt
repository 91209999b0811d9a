/*
 * Enumerates five saved-log kinds, each fixing a title and subtitle string at declaration; ordinal
 * and entries run Issue, Enquiry, Activity, Meeting, DivisionWalks, so reordering constants
 * changes both.
 */
package uk.h26.casework.field

internal enum class LogListKind(
    val title: String,
    val subtitle: String,
) {
    Issue(
        title = "Issue log",
        subtitle = "Saved issues.",
    ),
    Enquiry(
        title = "Enquiry log",
        subtitle = "Saved constituent conversations and concerns.",
    ),
    Activity(
        title = "Activity log",
        subtitle = "Saved work notes, meetings, and progress updates.",
    ),
    Meeting(
        title = "Meeting Log",
        subtitle = "Meetings, agendas and follow-up context.",
    ),
    DivisionWalks(
        title = "Division Walks",
        subtitle = "Saved division walk records.",
    ),
}
