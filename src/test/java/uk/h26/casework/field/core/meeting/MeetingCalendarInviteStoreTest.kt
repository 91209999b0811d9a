/*
 * Checks the iCalendar file and the event draft that MeetingCalendarInviteStore builds for a
 * meeting. The default time zone is switched to UTC as each test instance is built and restored
 * after each test, so times such as 7pm map to fixed UTC stamps.
 */
package uk.h26.casework.field.core.meeting

import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.RemoteMeetingAgendaItem

@RunWith(RobolectricTestRunner::class)
class MeetingCalendarInviteStoreTest {
    /**
     * Saves the current default zone before switching to UTC, so restoreZone can put it back after
     * each test.
     */
    private val zone = TimeZone.getDefault().also { TimeZone.setDefault(TimeZone.getTimeZone("UTC")) }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private val meeting = RemoteMeeting(
        id = "m1",
        title = "Roads, paths; lights",
        meetingDate = "2025-06-03",
        startTimeText = "7pm",
        endTimeText = "8.30 pm",
        location = "Village hall",
        parishName = "Holt",
        agendaItems = (1..9).map { RemoteMeetingAgendaItem(id = "a$it", title = "Item $it") },
    )

    @Test
    fun inviteFileHoldsTheEscapedTimedEventWithItsAgenda() {
        val file = MeetingCalendarInviteStore.buildInviteFile(RuntimeEnvironment.getApplication(), meeting)
        assertEquals("MeetingCalendarInvites", file.parentFile!!.name)
        // Commas and semicolons in the title become hyphens in the file name, followed by the
        // formatted date.
        assertTrue(file.name.startsWith("Roads- paths- lights - 3 Jun 2025-") && file.name.endsWith(".ics"))
        // Lines are split on CRLF, the iCalendar line ending.
        val lines = file.readText().split("\r\n")
        assertEquals(listOf("BEGIN:VCALENDAR", "END:VCALENDAR"), listOf(lines.first(), lines.last()))
        assertTrue("SUMMARY:Roads\\, paths\\; lights" in lines)
        // "7pm" and "8.30 pm" parse to 19:00 and 20:30, written as UTC stamps.
        assertTrue("DTSTART:20250603T190000Z" in lines && "DTEND:20250603T203000Z" in lines)
        assertTrue("LOCATION:Village hall" in lines)
        val description = lines.single { it.startsWith("DESCRIPTION:") }
        assertTrue(description.startsWith("DESCRIPTION:Area: Holt\\nWhen: 2025-06-03 7pm - 8.30 pm\\nLocation: Village hall\\n\\nAgenda\\n- Item 1"))
        // Eight items are listed, then the ninth is counted as "1 more items".
        assertTrue(description.endsWith("- Item 8\\n- 1 more items in Casework"))
    }

    @Test
    fun eventsWithoutAStartAreAllDayAndAnEndBeforeTheStartGivesOneHour() {
        val allDay = MeetingCalendarInviteStore.eventDraft(meeting.copy(startTimeText = "", agendaItems = null, agendaItemCount = 4))
        assertTrue(allDay.isAllDay)
        // An all-day event spans 24 hours. With no agenda list, the notes give agendaItemCount
        // instead.
        assertEquals(24 * 3_600_000L, allDay.endMillis - allDay.startMillis)
        assertTrue(allDay.notes.endsWith("Agenda items saved in Casework: 4"))

        val overnight = MeetingCalendarInviteStore.eventDraft(meeting.copy(startTimeText = "22:00", endTimeText = "01:00"))
        // 22:00 to 01:00 ends before it starts, so the end becomes the start plus one hour.
        assertEquals(3_600_000L, overnight.endMillis - overnight.startMillis)

        // A blank date is refused with this message rather than given a default.
        val undated = runCatching { MeetingCalendarInviteStore.eventDraft(meeting.copy(meetingDate = " ")) }.exceptionOrNull()
        assertEquals("Add a meeting date before sending this to a calendar.", undated?.message)
    }
}
