/*
 * Turns a RemoteMeeting into a calendar event and writes it as an iCalendar invite file in the
 * app's private files directory. eventDraft resolves the meeting date and optional times in the
 * device's zone and builds the notes text. buildInviteFile runs eventDraft first, then renders the
 * draft with icsText and names the file from the title, date and a random UUID. A missing or
 * unreadable start time makes the event all-day.
 */
package uk.h26.casework.field.core.meeting

import android.content.Context
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale
import java.util.UUID
import uk.h26.casework.field.core.model.RemoteMeeting

object MeetingCalendarInviteStore {
    /**
     * The date must be ISO text such as yyyy-MM-dd; other text makes LocalDate.parse throw a
     * DateTimeParseException instead of the message below.
     */
    fun eventDraft(meeting: RemoteMeeting): MeetingCalendarEventDraft {
        val date = meeting.meetingDate
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let(LocalDate::parse)
            ?: throw IllegalArgumentException("Add a meeting date before sending this to a calendar.")
        val zone = ZoneId.systemDefault()
        val start = parseTime(meeting.startTimeText)
        val end = parseTime(meeting.endTimeText)
        // An end time on its own is ignored, because the all-day choice depends only on the start.
        val isAllDay = start == null
        val startInstant = if (start == null) {
            date.atStartOfDay(zone).toInstant()
        } else {
            date.atTime(start).atZone(zone).toInstant()
        }
        // All-day events end at the next local midnight. A timed end must be strictly after the
        // start, otherwise one hour is used: start 14:00 with end 13:00 or 14:00 gives 15:00.
        val endInstant = if (start == null) {
            date.plusDays(1).atStartOfDay(zone).toInstant()
        } else if (end != null) {
            val timedEnd = date.atTime(end).atZone(zone).toInstant()
            timedEnd.takeIf { it > startInstant } ?: startInstant.plusSeconds(60 * 60)
        } else {
            startInstant.plusSeconds(60 * 60)
        }

        return MeetingCalendarEventDraft(
            title = meeting.title.trim().takeIf { it.isNotBlank() } ?: "Meeting",
            location = meeting.location.trim(),
            notes = notesText(meeting),
            startMillis = startInstant.toEpochMilli(),
            endMillis = endInstant.toEpochMilli(),
            isAllDay = isAllDay
        )
    }

    /**
     * eventDraft runs before the directory is touched, so a missing date fails without creating
     * anything.
     */
    fun buildInviteFile(context: Context, meeting: RemoteMeeting): File {
        val draft = eventDraft(meeting)
        val directory = File(context.filesDir, "MeetingCalendarInvites")
        if (!directory.exists() && !directory.mkdirs()) {
            throw IllegalArgumentException("Could not create the calendar invite file.")
        }
        // The UUID keeps repeated exports of the same meeting from overwriting each other.
        val filename = readableFilename(meeting) + "-${UUID.randomUUID()}" + ".ics"
        val file = File(directory, filename)
        file.writeText(draft.icsText(), Charsets.UTF_8)
        return file
    }

    /**
     * Lines are joined with plain newlines, which escapeICSLine later turns into literal \n
     * sequences in DESCRIPTION.
     */
    private fun notesText(meeting: RemoteMeeting): String {
        val lines = mutableListOf<String>()
        meeting.parishName?.trim()?.takeIf { it.isNotBlank() }?.let { lines.add("Area: $it") }
        meeting.groupLabel.trim().takeIf { it.isNotBlank() }?.let { lines.add("Group: $it") }
        // The When line repeats the date and times as typed, not as parsed, so for example times
        // "9.30" and "11" show as "9.30 - 11".
        meeting.meetingDate?.trim()?.takeIf { it.isNotBlank() }?.let { date ->
            val times = listOf(meeting.startTimeText.trim(), meeting.endTimeText.trim()).filter { it.isNotBlank() }
            val suffix = if (times.isEmpty()) "" else " ${times.joinToString(" - ")}"
            lines.add("When: $date$suffix")
        }
        meeting.location.trim().takeIf { it.isNotBlank() }?.let { lines.add("Location: $it") }
        val remoteAgendaItems = meeting.agendaItems.orEmpty()
        if (remoteAgendaItems.isNotEmpty()) {
            lines.add("")
            lines.add("Agenda")
            // Only the first 8 items are taken, and blank titles are dropped after that, so a
            // blank title does not pull in a ninth. With 11 items the last line reads "- 3 more
            // items in Casework".
            remoteAgendaItems
                .take(8)
                .map { it.title.trim() }
                .filter { it.isNotBlank() }
                .forEach { title -> lines.add("- $title") }
            if (remoteAgendaItems.size > 8) {
                lines.add("- ${remoteAgendaItems.size - 8} more items in Casework")
            }
        } else if (meeting.agendaItemCount > 0) {
            lines.add("")
            lines.add("Agenda items saved in Casework: ${meeting.agendaItemCount}")
        }
        return lines.joinToString("\n")
    }

    /**
     * Lines are joined with CRLF as iCalendar requires. The UID is new on every call, so each file
     * is a separate event, and DTSTAMP is the moment of rendering.
     */
    private fun MeetingCalendarEventDraft.icsText(): String {
        val start = Instant.ofEpochMilli(startMillis)
        val end = Instant.ofEpochMilli(endMillis)
        val dateLines = if (isAllDay) {
            // All-day bounds are local midnights, so the calendar date is taken in the local zone.
            val localDate = icsDate.withZone(ZoneId.systemDefault())
            listOf(
                "DTSTART;VALUE=DATE:${localDate.format(start)}",
                "DTEND;VALUE=DATE:${localDate.format(end)}"
            )
        } else {
            listOf(
                "DTSTART:${icsDateTime.format(start)}",
                "DTEND:${icsDateTime.format(end)}"
            )
        }
        val lines = mutableListOf(
            "BEGIN:VCALENDAR",
            "VERSION:2.0",
            "PRODID:-//Casework//Meeting Invite//EN",
            "CALSCALE:GREGORIAN",
            "METHOD:REQUEST",
            "BEGIN:VEVENT",
            "UID:${UUID.randomUUID().toString().lowercase(Locale.ROOT)}@casework",
            "DTSTAMP:${icsDateTime.format(Instant.now())}",
            "SUMMARY:${escapeICSLine(title)}",
            "STATUS:CONFIRMED",
            "TRANSP:OPAQUE"
        )
        lines.addAll(dateLines)
        if (location.isNotBlank()) lines.add("LOCATION:${escapeICSLine(location)}")
        if (notes.isNotBlank()) lines.add("DESCRIPTION:${escapeICSLine(notes)}")
        lines.add("END:VEVENT")
        lines.add("END:VCALENDAR")
        return lines.joinToString("\r\n")
    }

    /**
     * Dots become colons so "9.30" matches H:mm. Lower-casing plus case-insensitive parsing
     * accepts "2.30PM" through h:mma. The first formatter that parses wins, and blank or unmatched
     * text gives null.
     */
    private fun parseTime(value: String): LocalTime? {
        val normalised = value
            .trim()
            .replace('.', ':')
            .replace(Regex(" {2,}"), " ")
            .lowercase(Locale.ROOT)
        if (normalised.isBlank()) return null
        return timeFormatters.firstNotNullOfOrNull { formatter ->
            runCatching { LocalTime.parse(normalised, formatter) }.getOrNull()
        }
    }

    /**
     * Backslashes are escaped first so the backslashes added for other characters are not doubled.
     * CRLF is handled before lone CR so it becomes one \n, not two.
     */
    private fun escapeICSLine(value: String): String =
        value
            .replace("\\", "\\\\")
            .replace(";", "\\;")
            .replace(",", "\\,")
            .replace("\r\n", "\\n")
            .replace("\r", "\\n")
            .replace("\n", "\\n")

    /**
     * Anything other than letters, digits, '-', '_' or space becomes '-', so "Budget: Q1/Q2" gives
     * "Budget- Q1-Q2". A date that cannot be parsed just drops the suffix, and the whole name is
     * capped at 80 characters.
     */
    private fun readableFilename(meeting: RemoteMeeting): String {
        val base = meeting.title.trim().ifBlank { "Casework meeting" }
            .map { character -> if (character.isLetterOrDigit() || character in "-_ ") character else '-' }
            .joinToString("")
            .replace(" - ", " ")
            .replace("--", "-")
            .trim(' ', '-')
            .take(64)
            .ifBlank { "Casework meeting" }
        val dateSuffix = meeting.meetingDate?.let { raw ->
            runCatching { " - ${fileDate.format(LocalDate.parse(raw))}" }.getOrDefault("")
        }.orEmpty()
        return "$base$dateSuffix".take(80).trim()
    }

    /**
     * Tried in this order. "ha" and "h a" cover hour-only times such as "9am" or "9 am". Locale.UK
     * supplies the am/pm text.
     */
    private val timeFormatters = listOf(
        "H:mm",
        "HH:mm",
        "h:mm a",
        "h:mma",
        "ha",
        "h a"
    ).map { pattern ->
        DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .appendPattern(pattern)
            .toFormatter(Locale.UK)
    }

    private val fileDate = DateTimeFormatter.ofPattern("d MMM uuuu", Locale.UK)
    private val icsDate = DateTimeFormatter.BASIC_ISO_DATE.withZone(ZoneOffset.UTC)
    /**
     * The 'Z' suffix is a literal, which is correct only because the formatter is fixed to UTC.
     */
    private val icsDateTime = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'", Locale.US).withZone(ZoneOffset.UTC)
}
