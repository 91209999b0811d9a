package uk.h26.casework.field

import java.time.LocalDate
import uk.h26.casework.field.core.model.RemoteMeeting

/**
 * The label is the display text. NeedsAgenda's label differs from its constant name.
 */
internal enum class MeetingLogPeriodFilter(val label: String) {
    All("All"),
    Upcoming("Upcoming"),
    Past("Past"),
    NeedsAgenda("Needs agenda"),
}

/**
 * Upcoming is today on and Past before today, by the meeting's date; a meeting with no date is
 * neither. Needs agenda is a meeting not yet past that has no agenda items.
 */
internal fun MeetingLogPeriodFilter.matches(meeting: RemoteMeeting, today: LocalDate): Boolean {
    val date = queueDate(meeting.meetingDate)
    return when (this) {
        MeetingLogPeriodFilter.All -> true
        MeetingLogPeriodFilter.Upcoming -> date != null && !date.isBefore(today)
        MeetingLogPeriodFilter.Past -> date?.isBefore(today) == true
        MeetingLogPeriodFilter.NeedsAgenda -> date?.isBefore(today) != true && meeting.agendaItemCount == 0
    }
}
