/*
 * Opens one issue in MainActivity the way its reminder does, with a launch intent carrying
 * destination_kind "issue" and a destination_local_id, then works on it and checks the outcome on
 * CaseworkStandIn. All but the last two tests create the issue on the service through a separate
 * MobileApiClient, pull the account's records into the app's database through FieldRepository, and
 * then launch and sign in through open. The csrfToken property lazily creates the account, marks
 * it paid and logs the client in the first time a test needs it. The client also sets things up on
 * the service and reads results back. File pickers are answered by pick from the Robolectric
 * shadow of the activity. The last two tests queue an issue on the phone only and open it before
 * it has a service ID. Account-bound device data is cleared after each test.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.IssueDraftInput
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.model.IssueNotePayload
import uk.h26.casework.field.core.model.IssueStatusPayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.RemoteIssueDetail
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.field.work.FieldWorkViewModel
import uk.h26.casework.standin.CaseworkStandIn

/** An issue opened from a reminder in the app, worked on against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class IssueDetailScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    /** The account's own client beside the app's, for what a test sets up or checks on the service. */
    private val client = MobileApiClient()
    /**
     * Built on the same database instance the app uses, so rows this repository writes are the
     * ones the screen shows.
     */
    private val repository = FieldRepository(CaseworkDatabase.get(context).dao(), context)
    /**
     * Set by open or by a test's own launch; pick reads it, so pick only works once an activity
     * has been launched.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Evaluated once per test instance: the first read creates the account, marks it paid and logs
     * the client in; later reads reuse the token.
     */
    private val csrfToken: String by lazy {
        account.create()
        CaseworkStandIn.markPaid(account.email)
        runBlocking {
            client.login(MobileLoginPayload(account.email, account.password, "device-2", "Test set-up"))
            client.session().csrfToken
        }
    }

    private fun serviceIssue(title: String = "Pothole ${UUID.randomUUID()}"): RemoteIssueDetail = runBlocking {
        // Reading the lazy token first makes sure the client is logged in before session() is
        // asked for parishes.
        val csrfToken = csrfToken
        // Uses the first parish in the session; first() throws if the session lists none.
        val parishID = client.session().parishes.first().id
        // The form fields go as name-value pairs; the default title carries a random UUID, so
        // titles from separate runs never match.
        val fields = listOf("parish_id" to parishID, "title" to title, "summary" to "Deep hole by the bus stop", "category" to "Potholes", "location_text" to "Mill Lane")
        // No attachments are sent, and a fresh UUID is passed on each call.
        client.createIssue(fields, emptyList(), UUID.randomUUID().toString(), csrfToken).issue
    }

    /** Pulls the account's records onto the phone as the Sync flow does, then opens the issue as its reminder does. */
    private fun open(issue: RemoteIssueDetail) {
        // Refreshing first puts the service issue into the local database before the screen asks
        // for it.
        runBlocking { repository.refreshFromServer(client) }
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("destination_kind", "issue")
            .putExtra("destination_local_id", issue.id)
        scenario = ActivityScenario.launch(intent)
        account.signIn(rule)
        // The title appearing shows that the screen has opened on this issue.
        rule.waitForText(issue.title)
    }

    /** Answers the document picker that the last button opened with a file of the app's own. */
    private fun pick(name: String) = scenario.onActivity { activity ->
        val file = File(context.cacheDir, name).apply { writeText("contents of $name") }
        // Takes the next launch that was started for a result, so the button that opened the
        // picker must be clicked before pick is called.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picked file is handed back as a file URI to a file the test has just written.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** The database is one per test run, so what a test left is cleared as signing out would. */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    /**
     * Fetches a fresh copy from the service on each call and throws if the service cannot return
     * the issue.
     */
    private fun onService(issue: RemoteIssueDetail) = runBlocking { client.fetchIssueDetail(issue.id).issue }

    @Test
    fun theStatusChangesOnTheService() {
        // also(::open) opens the issue while keeping it for the service check below.
        val issue = serviceIssue().also(::open)
        click("Resolved")
        rule.waitForText("Status: resolved")
        // Checks the service's record and not only the screen.
        assertEquals("resolved", onService(issue).status)
    }

    @Test
    fun aNoteIsKeptOnThePhoneUntilItSyncs() {
        open(serviceIssue())
        type("New note", "Reported to highways")
        click("Add note")
        // The "(waiting to sync)" suffix shows that the note is held on the phone; this test never
        // syncs it.
        rule.waitForText("Reported to highways (waiting to sync)")
    }

    @Test
    fun anActionIsAddedUpdatedAndDone() {
        val issue = serviceIssue().also(::open)
        type("New action", "Chase highways")
        click("Add action")
        rule.waitForText("Chase highways (todo)")
        type("Update on Chase highways", "Rang the depot")
        click("Add update")
        rule.waitForText("Rang the depot")
        click("Mark Chase highways done")
        rule.waitForText("Chase highways (done)")
        // The !! and single fail unless the service holds exactly one action carrying updates.
        assertEquals(listOf("Rang the depot"), onService(issue).actions!!.single().updates!!.map { it.summary })
    }

    @Test
    fun anArchivedIssueClosesAndLeavesTheServicesLiveRecords() {
        val issue = serviceIssue().also(::open)
        click("Archive")
        // The Home tab becoming selected shows that the detail screen closed after archiving.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        // runCatching turns the fetch's exception into a failure, which is the expected outcome
        // once the issue is archived.
        assertTrue(runCatching { onService(issue) }.isFailure)
    }

    @Test
    fun anEditedTitleIsSaved() {
        val issue = serviceIssue().also(::open)
        click("Edit issue")
        type("Title", "Pothole outside the school")
        click("Save issue")
        rule.waitForText("Issue saved.")
        assertEquals("Pothole outside the school", onService(issue).title)
    }

    @Test
    fun anEditMadeAgainstAnOlderVersionShowsTheServicesRefusalAndIsKeptToSaveAgain() {
        val issue = serviceIssue().also(::open)
        click("Edit issue")
        type("Title", "Pothole outside the school")
        // Another device changes the issue after this phone fetched it.
        runBlocking { client.setIssueStatus(issue.id, IssueStatusPayload("waiting"), csrfToken) }
        click("Save issue")
        rule.waitForText("This issue was changed elsewhere since you opened it.")
        // Refresh loads the newer status while keeping the edited title, so the second save goes
        // through with it.
        click("Refresh")
        rule.waitForText("Status: waiting")
        click("Save issue")
        rule.waitForText("Issue saved.")
        assertEquals("Pothole outside the school", onService(issue).title)
    }

    @Test
    fun aMessageIsLeftBehindWithItsScreen() {
        open(serviceIssue())
        click("Edit issue")
        // Saving without changes still produces the saved message used below.
        click("Save issue")
        rule.waitForText("Issue saved.")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.waitForText("Queued records")
        // After the screen is left, the message must disappear within 30 seconds and not follow
        // onto the Sync screen.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Issue saved.").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theReferenceIsSavedAndThePinSetAndCleared() {
        val issue = serviceIssue().also(::open)
        type("Reference", "HW-2291")
        click("Save reference")
        rule.waitForText("Reference: HW-2291")
        type("Latitude", "52.82")
        type("Longitude", "1.39")
        click("Set pin")
        rule.waitForText("Pin: 52.82, 1.39")
        click("Clear pin")
        rule.waitForText("No pin")
        // Clearing the pin must leave the service's latitude null.
        assertEquals(null, onService(issue).latitude)
    }

    @Test
    fun contactsAndARelatedIssueAreLinkedAndUnlinked() {
        val other = serviceIssue("Blocked drain")
        // Creates two contacts on the service with only a name filled in; each create runs in its
        // own blocking call.
        listOf("Ann Smith", "Bob Jones").forEach { runBlocking { client.createContact(MobileContactPayload(it, "", "", "", "", "", "", notes = ""), csrfToken) } }
        val issue = serviceIssue().also(::open)
        // The picker pulls the account's records, contacts too, before it lists the issues.
        click("Link an issue")
        rule.waitForText("Link Blocked drain")
        click("Link Blocked drain")
        // The unlink button names the related issue by its casework reference, not by its title.
        rule.waitForText("Unlink ${other.caseworkReference}")
        // No contact linked: the link button opens the picker.
        click("Link contact")
        click("Link Ann Smith")
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Ann Smith").fetchSemanticsNodes().isNotEmpty() }
        // One linked: it opens the manager; the picker opened over it returns to it.
        click("Link contact")
        click("Link another")
        // No unlink button shows while the picker is open over the manager, so the picker has
        // replaced the manager's view.
        rule.onNodeWithText("Unlink Ann Smith").assertDoesNotExist()
        click("Link Bob Jones")
        // Linking the second contact returns to the manager, where its unlink button appears.
        rule.waitForText("Unlink Bob Jones", 30_000)
        click("Unlink Ann Smith")
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Unlink Ann Smith").fetchSemanticsNodes().isEmpty() }
        // Only the second contact remains linked on the service, and only the one related issue.
        assertEquals(listOf("Bob Jones"), onService(issue).contacts!!.map { it.name })
        assertEquals(listOf(other.id), onService(issue).relatedIssues!!.map { it.id })
    }

    @Test
    fun aNoteIsRepliedToEditedAndDeletedWithItsReplies() {
        val issue = serviceIssue()
        // The note is made on the service before open, so the refresh brings it onto the phone.
        runBlocking { client.addIssueNote(issue.id, IssueNotePayload(text = "First visit"), csrfToken) }
        open(issue)
        type("Reply", "Resident says it is getting worse")
        click("Send reply")
        rule.waitForText("Reply: Resident says it is getting worse")
        type("Note", "First visit, hole is wider")
        click("Save note")
        rule.waitForText("Note saved.")
        // The service lists the edited note first and the reply after it.
        assertEquals(listOf("First visit, hole is wider", "Resident says it is getting worse"), onService(issue).notes.map { it.summary })
        click("Delete note")
        rule.waitForText("Note deleted.")
        // Deleting the note leaves no summaries at all, so its reply went with it.
        assertEquals(emptyList<String>(), onService(issue).notes.map { it.summary })
    }

    @Test
    fun aPhotoAndAFileGoOnANote() {
        val issue = serviceIssue()
        runBlocking { client.addIssueNote(issue.id, IssueNotePayload(text = "First visit"), csrfToken) }
        open(issue)
        click("Add photo to note")
        pick("hole.jpg")
        rule.waitForText("Photo saved.")
        click("Add file to note")
        pick("letter.pdf")
        rule.waitForText("Delete letter.pdf")
        // single fails unless there is exactly one note, and the photo and the file must both sit
        // on it.
        assertEquals(2, onService(issue).notes.single().attachments!!.size)
    }

    @Test
    fun anActionUpdateIsEditedGetsAFileAndIsDeleted() {
        val issue = serviceIssue()
        open(issue)
        type("New action", "Chase highways")
        click("Add action")
        rule.waitForText("Chase highways (todo)")
        type("Update on Chase highways", "Rang the depot")
        click("Add update")
        // The Save update button appears only once the new update exists and can be edited.
        rule.waitForText("Save update")
        type("Action update", "Rang the depot twice")
        click("Save update")
        rule.waitForText("Action update saved.")
        click("Add file to update")
        pick("reply.pdf")
        rule.waitForText("Delete reply.pdf")
        assertEquals("Rang the depot twice", onService(issue).actions!!.single().updates!!.single().summary)
        click("Delete update")
        rule.waitForText("Action update deleted.")
    }

    @Test
    fun aFileIsAddedReplacedAndDeleted() {
        val issue = serviceIssue().also(::open)
        click("Add file")
        pick("plan.pdf")
        rule.waitForText("Replace plan.pdf")
        click("Replace plan.pdf")
        pick("plan-v2.pdf")
        rule.waitForText("Delete plan-v2.pdf")
        click("Delete plan-v2.pdf")
        rule.waitForText("Attachment deleted.")
        assertEquals(emptyList<String>(), onService(issue).attachments.map { it.originalName })
    }

    @Test
    fun aQueuedFileIsReplacedAndSent() {
        val issue = serviceIssue()
        runBlocking {
            repository.refreshFromServer(client)
            // Queues an attachment whose path does not exist on the device, so only the
            // replacement file picked below can reach the service.
            repository.queueIssueAttachment(repository.issueByRemoteID(issue.id)!!, "/gone/scan.pdf", "scan.pdf", "application/pdf", 10, false, "create", null)
        }
        open(issue)
        click("Replace queued scan.pdf")
        pick("scan-again.pdf")
        rule.waitForText("Attachment replaced.")
        // The service ends up with just the replacement file.
        assertEquals(listOf("scan-again.pdf"), onService(issue).attachments.map { it.originalName })
    }

    @Test
    fun aFeedbackPersonIsAddedToldAndRemoved() {
        val issue = serviceIssue().also(::open)
        type("Person to tell", "Ann Smith")
        click("Add feedback person")
        rule.waitForText("Ann Smith: feedback needed")
        click("Feedback given to Ann Smith")
        rule.waitForText("Ann Smith: feedback given")
        click("Remove Ann Smith")
        rule.waitForText("Feedback person removed.")
        // After removal, the service lists no feedback people.
        assertEquals(emptyList<String>(), onService(issue).feedbackLinks!!.map { it.reporterName })
    }

    @Test
    fun theActivityShowsNotesPhotosAndActionersUnderTheirChipsAndTheIssuePhotoIsAddedAndRemoved() {
        val issue = serviceIssue()
        runBlocking {
            client.addIssueNote(issue.id, IssueNotePayload(text = "First visit"), csrfToken)
            client.addIssueAction(issue.id, IssueActionPayload(title = "Chase highways"), csrfToken)
        }
        open(issue)
        // Matches only nodes inside the section tagged "issue.activity", so text elsewhere on the
        // screen does not count.
        val activity = hasAnyAncestor(hasTestTag("issue.activity"))
        fun listed(text: String) = rule.onAllNodes(hasText(text) and activity).fetchSemanticsNodes().isNotEmpty()
        // The note and the action are both made on the service before open, and both must show in
        // the activity list.
        rule.waitUntil(30_000) { listed("First visit") && listed("Chase highways") }
        click("Actioners")
        // The Actioners chip filters the note out of the list.
        rule.waitUntil(10_000) { !listed("First visit") }
        assertTrue(listed("Actioner: You"))
        click("History")
        // The History chip filters the action out but keeps the note.
        rule.waitUntil(10_000) { !listed("Chase highways") }
        assertTrue(listed("First visit"))
        click("Add issue photo")
        pick("hole.jpg")
        rule.waitForText("Photo saved.")
        click("Photos")
        rule.waitUntil(30_000) { listed("Issue photo") }
        // The service holds exactly one attachment, and it is flagged as an image.
        assertEquals(listOf(true), onService(issue).attachments.map { it.isImage })
        click("Remove issue photo")
        rule.waitForText("Photo removed.")
        rule.waitUntil(30_000) { !listed("Issue photo") }
        assertEquals(emptyList<String>(), onService(issue).attachments.map { it.originalName })
    }

    @Test
    fun theReminderIsSnoozedThenDismissed() {
        serviceIssue().also(::open)
        click("Snooze reminder")
        rule.waitForText("Snoozed until")
        click("Dismiss reminder")
        rule.waitForText("Reminder dismissed")
    }

    @Test
    fun refreshShowsAChangeMadeElsewhere() {
        val issue = serviceIssue().also(::open)
        // The status changes only on the service; the screen shows it after Refresh.
        runBlocking { client.setIssueStatus(issue.id, IssueStatusPayload("waiting"), csrfToken) }
        click("Refresh")
        rule.waitForText("Status: waiting")
    }

    @Test
    fun anIssueNotYetSyncedAsksForASyncBeforeAnAction() {
        account.create()
        // The account is made and marked paid without touching csrfToken, so the issue below
        // exists only on the phone.
        CaseworkStandIn.markPaid(account.email)
        val title = "Fly-tipping ${UUID.randomUUID()}"
        runBlocking {
            repository.queueIssue(IssueDraftInput("", "", "Waste", title, "Mattresses", "Lay-by", null, false, null))
        }
        // Takes the first emission of the local issue list and finds the queued issue by title to
        // get its local ID.
        val localID = runBlocking { repository.issues.first().first { it.title == title }.localID }
        scenario = ActivityScenario.launch(Intent(context, MainActivity::class.java).putExtra("destination_kind", "issue").putExtra("destination_local_id", localID))
        account.signIn(rule)
        rule.waitForText("Waiting to sync")
        type("New action", "Call the council")
        click("Add action")
        // Adding an action is refused while the issue has no service ID.
        rule.waitForText("Sync the issue before adding actions.")
    }

    @Test
    fun anIssueOpenedBeforeItsFirstSyncStaysOpenWhenItTakesTheServicesID() {
        account.create()
        CaseworkStandIn.markPaid(account.email)
        val title = "Fly-tipping ${UUID.randomUUID()}"
        runBlocking { repository.queueIssue(IssueDraftInput("", "", "Waste", title, "Mattresses", "Lay-by", null, false, null)) }
        val localID = runBlocking { repository.issues.first().first { it.title == title }.localID }
        scenario = ActivityScenario.launch(Intent(context, MainActivity::class.java).putExtra("destination_kind", "issue").putExtra("destination_local_id", localID))
        account.signIn(rule)
        rule.waitForText("Waiting to sync")
        // The app's own sync, as its Sync flow runs it.
        scenario.onActivity {
            val session = ViewModelProvider(it)[FieldSessionViewModel::class.java]
            // ViewModelProvider on the activity returns the instances the screen already uses, so
            // the sync runs with the app's own client and CSRF token.
            ViewModelProvider(it)[FieldWorkViewModel::class.java].syncOutbox(session.client, session.state.value.csrfToken)
        }
        // The waiting label goes once sync gives the issue its service ID, within 60 seconds.
        rule.waitUntil(60_000) { rule.onAllNodesWithText("Waiting to sync").fetchSemanticsNodes().isEmpty() }
        rule.waitForText(title)
        // The screen still shows the issue and not the not-found message after its ID changes.
        rule.onNodeWithText("This issue is not on this phone.").assertDoesNotExist()
    }
}
