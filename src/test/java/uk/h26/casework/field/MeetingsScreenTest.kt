/*
 * Drives MainActivity's Meetings screens under Robolectric against the CaseworkStandIn server,
 * then checks what the phone stored by decoding the meeting JSON from the local database. Every
 * test starts through newMeeting, whose title carries a random UUID, and storedMeeting finds the
 * meeting again by that title. Meetings are deleted before each test, and the FileProvider root
 * cache is emptied before and after, because both live as long as the JVM. The import test answers
 * the document picker with a PDF built on the spot. The calendar test reads the invite file named
 * by the uri that is handed to the calendar app.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldIssueLocalNoteEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.work.FieldWorkViewModel
import uk.h26.casework.standin.CaseworkStandIn

/** Meetings from MainActivity against the stand-in: create and edit, agenda PDF import, calendar invite. */
@RunWith(RobolectricTestRunner::class)
class MeetingsScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The random part keeps both the stored row and the on-screen text from matching another
     * test's meeting.
     */
    private val title = "Parish council ${UUID.randomUUID()}"

    /** Only this test's meetings are on the phone: the database outlives each test in this JVM. */
    @Before
    fun clearMeetings() = runBlocking { CaseworkDatabase.get(context).dao().deleteAllMeetings() }

    /**
     * The file provider caches its roots per authority for the JVM; a root in another test's files
     * folder would not match, so none is kept from before or left for later tests.
     */
    @Before
    @After
    fun forgetFileProviderRoots() =
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Signs in, opens Meetings from Home and starts a new meeting with this test's title. */
    private fun newMeeting(): ActivityScenario<MainActivity> {
        // The scenario is returned for tests that inspect the activity's started intents.
        val scenario = CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithText("Meetings").performClick()
        tap("New meeting")
        type("Title", title)
        return scenario
    }

    /** This test's meeting as stored on the phone, once it is there and passes the check. */
    private fun storedMeeting(check: (RemoteMeeting) -> Boolean = { true }): Pair<RemoteMeeting, Boolean> {
        var found: Pair<RemoteMeeting, Boolean>? = null
        // This polls for up to 10 seconds. Since waitUntil throws on timeout, found is set once it
        // returns, and the !! below holds.
        rule.waitUntil(10_000) {
            val record = runBlocking { CaseworkDatabase.get(context).dao().meetings() }.firstOrNull { it.title == title }
            val meeting = record?.let { FieldRepository.json.decodeFromString<RemoteMeeting>(it.meetingJSON) }
            // Passing the record through takeIf(check) makes an earlier version of the meeting
            // count as not found, so a caller can wait for an edit to land. The pair carries the
            // row's reminder flag beside the decoded meeting.
            found = meeting?.takeIf(check)?.let { it to record.reminderEnabled }
            found != null
        }
        return found!!
    }

    @Test
    fun aMeetingWithAPreparedAgendaItemIsCreatedItsReminderTurnedOnAndEdited() {
        val scenario = newMeeting()
        type("Date (YYYY-MM-DD)", "2099-05-04")
        type("Location", "Village hall")
        // The Item 1 and Item 1 prep 1 fields exist only after their add buttons are pressed, so
        // the order of these steps matters.
        tap("Add agenda item")
        type("Item 1", "Budget")
        tap("Add prep note")
        type("Item 1 prep 1", "Read the budget report")
        tap("Save meeting")
        rule.waitForText("2099-05-04 · Village hall")
        rule.onNodeWithTag("meeting.reminder.$title").performScrollTo().performClick()
        // Waits until the tagged reminder switch reads as on.
        rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("meeting.reminder.$title") and isOn()).fetchSemanticsNodes().isNotEmpty() }
        // A change to the phone's other work (here a note kept on the phone) leaves the reminder on.
        val dao = CaseworkDatabase.get(context).dao()
        // The note is written straight to the database, outside the screens, with the title as a
        // unique ID.
        runBlocking { dao.upsertIssueLocalNote(FieldIssueLocalNoteEntity(id = title, issueLocalID = title, body = "", waitingOn = "", createdAt = "", updatedAt = "")) }
        var work: FieldWorkViewModel? = null
        // Taking the view model through the activity gives the same instance that its screens use.
        scenario.onActivity { work = ViewModelProvider(it)[FieldWorkViewModel::class.java] }
        // Waiting until the note appears in the view model's state proves that the change reached
        // it before the reminder is checked again.
        rule.waitUntil(10_000) { rule.waitForIdle(); work!!.state.value.issueLocalNotes.any { it.id == title } }
        rule.onNode(hasTestTag("meeting.reminder.$title") and isOn()).assertExists()
        // The note is removed here, since only meetings are cleared before each test.
        runBlocking { dao.deleteIssueLocalNote(title) }
        tap("Edit")
        type("Location", "Church rooms")
        tap("Save meeting")
        rule.waitForText("2099-05-04 · Church rooms")

        // The check waits for the edited location, because otherwise the first save's version
        // could be read.
        val (meeting, reminder) = storedMeeting { it.location == "Church rooms" }
        assertTrue(reminder)
        val item = meeting.agendaItems!!.single()
        assertEquals("Budget" to "Read the budget report", item.title to item.prepEntries.single().text)
        assertEquals(1 to 1, meeting.agendaItemCount to meeting.prepEntryCount)
    }

    @Test
    fun aPickedAgendaPdfIsReadIntoItemsForReviewAndTheCheckedOnesAreSaved() {
        val scenario = newMeeting()
        tap("Import agenda PDF")
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            // Answers the ACTION_OPEN_DOCUMENT request with RESULT_OK and the PDF's file uri.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(agendaPdf()))
        }
        rule.waitForText("Apologies for absence")
        // Review rows start checked, as the saved titles show, so tapping this one leaves it out.
        rule.onNodeWithTag("agenda.review.Any other business").performScrollTo().performClick()
        tap("Add checked items to agenda")
        tap("Save meeting")
        rule.waitForText("2 agenda items")

        val (meeting, _) = storedMeeting()
        // The saved titles carry no leading numbers.
        assertEquals(listOf("Apologies for absence", "Planning applications"), meeting.agendaItems!!.map { it.title })
        // A fixed file name is expected here, not the temporary file's random one.
        assertEquals("Agenda.pdf", meeting.agendaFileName)
    }

    @Test
    fun theInviteIsWrittenAndOfferedToACalendarAppThroughTheFileProvider() {
        val scenario = newMeeting()
        type("Date (YYYY-MM-DD)", "2099-05-04")
        type("Start time", "19:30")
        tap("Save meeting")
        rule.waitForText("2099-05-04 · 19:30")
        rule.waitForText("Add to calendar")
        tap("Add to calendar")
        scenario.onActivity { activity ->
            val offered = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "text/calendar", offered.action to offered.type)
            assertTrue(offered.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            val uri = offered.data!!
            assertEquals("${context.packageName}.fileprovider", uri.authority)
            // The provider serves the invite folder's file under the name in the uri's last segment.
            val invite = File(context.filesDir, "MeetingCalendarInvites/${uri.lastPathSegment}").readText()
            // iCalendar lines end in CRLF, so the SUMMARY line is matched together with its line
            // break.
            assertTrue(invite.contains("SUMMARY:$title\r\n"))
            assertTrue(invite.contains("DTSTART:2099"))
        }
    }

    /** A one-page agenda with three numbered items, written with pdfbox-android's own writer. */
    private fun agendaPdf(): Uri {
        // pdfbox-android needs its resources loaded before any font can be used.
        PDFBoxResourceLoader.init(context)
        val file = File.createTempFile("agenda", ".pdf", context.cacheDir)
        PDDocument().use { document ->
            val page = PDPage()
            document.addPage(page)
            PDPageContentStream(document, page).use { stream ->
                stream.beginText()
                stream.setFont(PDType1Font.HELVETICA, 12f)
                // The text starts 50 points from the left edge and 740 points up from the bottom
                // of the page. Each later line moves 18 points down.
                stream.newLineAtOffset(50f, 740f)
                listOf("AGENDA", "1. Apologies for absence", "2. Planning applications", "3. Any other business").forEach { line ->
                    stream.showText(line)
                    stream.newLineAtOffset(0f, -18f)
                }
                stream.endText()
            }
            document.save(file)
        }
        return Uri.fromFile(file)
    }
}
