/*
 * Tests the update detail screen of MainActivity, reached the way a reminder reaches it.
 * openedEnquiry logs a record through a capture flow and waits for it to sync. It then launches a
 * new MainActivity with "destination_kind" and "destination_local_id" extras and signs in again,
 * so the detail opens on that record. Each test then drives one action (edit, entries, items,
 * attachments, reference and status, issues, archive) and checks the screen's message, the local
 * database through stored, or both. pick answers the file pickers through Robolectric shadows,
 * with content registered on the shadow ContentResolver beforehand.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.standin.CaseworkStandIn

/** The update detail, opened as a reminder opens it: edit, an entry with a photo, an issue from it, archive. */
@RunWith(RobolectricTestRunner::class)
class UpdateDetailTest {
    /**
     * The service is started once for the class, before any test instance or rule exists.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    /** The database is one per test JVM: what a test logged goes, so other tests find only theirs. */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(ApplicationProvider.getApplicationContext()) }

    /**
     * A getter, so the DAO is looked up on every use rather than held.
     */
    private val dao get() = CaseworkDatabase.get(ApplicationProvider.getApplicationContext()).dao()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** Clicks a button that opens the picker and answers it with `uri`, as the user's choice. */
    private fun pick(scenario: ActivityScenario<MainActivity>, button: String, uri: Uri) {
        // The click starts the picker as an activity for result, which Robolectric records instead
        // of running.
        click(button)
        // nextStartedActivityForResult is the request the click made; receiveResult hands it back
        // at once with RESULT_OK and uri as the data, so the screen gets the choice as if the user
        // had picked it.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /**
     * One look after idling, with no polling; callers wrap it in waitUntil. The default check
     * wants a remoteID, so only a synced row counts, while { true } accepts any row with the
     * summary.
     */
    private fun stored(summary: String, done: (FieldUpdateEntity) -> Boolean = { it.remoteID != null }): FieldUpdateEntity? =
        rule.waitForIdle().let { runBlocking { dao.updates() }.firstOrNull { it.summary == summary && done(it) } }

    /**
     * An enquiry logged and synced from the capture flow, then opened the way a reminder opens it:
     * MainActivity started again with the destination's extras, the record showing after sign-in.
     */
    private fun openedEnquiry(summary: String, flow: String = "Log enquiry"): ActivityScenario<MainActivity> {
        // A new account for each record, so each test's detail screen starts from one record.
        val account = CaseworkTestAccount()
        // Whatever signedInPaid returns is closed by use at the end of this block, before the
        // second launch.
        account.signedInPaid(rule).use {
            rule.onNodeWithContentDescription("Capture").performClick()
            rule.onNodeWithText(flow).performClick()
            type("Summary", summary)
            click("Save")
            // Waiting for the synced row means it has a localID to put in the intent below.
            rule.waitUntil(15_000) { stored(summary) != null }
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("destination_kind", "update")
            .putExtra("destination_local_id", stored(summary)!!.localID)
        // A new MainActivity is launched with the extras, and signIn runs again on it; "Reference
        // UP-" showing is taken as the sign that the record's detail is open.
        val scenario = ActivityScenario.launch<MainActivity>(intent)
        account.signIn(rule)
        rule.waitForText("Reference UP-")
        return scenario
    }

    @Test
    fun anOpenedUpdateIsEdited() {
        openedEnquiry("Overgrown hedge")
        click("Edit")
        type("Summary", "Overgrown hedge on School Road")
        click("Save changes")
        rule.waitForText("Record saved.")
        // The edited summary has to reach a synced row, not only the screen's message.
        rule.waitUntil(10_000) { stored("Overgrown hedge on School Road") != null }
    }

    @Test
    fun anEntryWithAPhotoReachesTheService() {
        val scenario = openedEnquiry("Fly-tipping by the church")
        click("Add entry")
        type("Entry", "Reported to the district council")
        // Three bytes are registered under this uri, so reading it through the resolver gives
        // content to attach.
        val photo = Uri.parse("content://test.photos/fly-tipping.jpg")
        scenario.onActivity { activity ->
            shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        }
        pick(scenario, "Add a photo to the entry", photo)
        rule.waitForText("Photo added")
        click("Save entry")
        rule.waitForText("Attachment saved.")
        // Refresh fetches the detail again, so the entry is listed with its photo count.
        click("Refresh")
        rule.waitForText("Reported to the district council · 1 photo")
    }

    @Test
    fun anUpdateTurnsIntoAnIssueLinkedToIt() {
        openedEnquiry("Pothole outside number 4")
        click("Turn into issue")
        type("Category", "Roads")
        click("Create issue")
        rule.waitForText("Issue created and linked.")
        rule.waitForText("Linked issue: Pothole outside number 4")
        // single fails unless exactly one local issue has this title.
        val issue = runBlocking { dao.issues() }.single { it.title == "Pothole outside number 4" }
        // The new issue's sourceUpdateLocalID points back at the update it was made from.
        assertEquals(stored("Pothole outside number 4")!!.localID, issue.sourceUpdateLocalID)
    }

    @Test
    fun theActivityListFiltersAnActivitysEntriesAndTasks() {
        // The same helper is used with the activity flow, so the record has the activity list
        // checked below.
        openedEnquiry("Site visit on Church Lane", "Log activity")
        click("Add item")
        type("New item", "Order new signs")
        click("Save item")
        rule.waitForText("Order new signs · todo")
        click("Add entry")
        type("Entry", "Met the parish clerk")
        click("Save entry")
        // The long wait covers sending the entry; its Edit entry button appears only once it is
        // listed.
        rule.waitForText("Edit entry", 60_000)
        // Only nodes inside the "update.activity" tag count, so the same texts elsewhere on the
        // screen, such as in a message, do not.
        val activity = hasAnyAncestor(hasTestTag("update.activity"))
        fun listed(text: String) = rule.onAllNodes(hasText(text) and activity).fetchSemanticsNodes().isNotEmpty()
        assertTrue(listed("Order new signs") && listed("Met the parish clerk"))
        // The Tasks filter hides the entry and keeps the item; Progress below does the opposite.
        click("Tasks")
        rule.waitUntil(10_000) { !listed("Met the parish clerk") }
        assertTrue(listed("Order new signs"))
        click("Progress")
        rule.waitUntil(10_000) { !listed("Order new signs") }
        assertTrue(listed("Met the parish clerk"))
    }

    @Test
    fun anArchivedUpdateLeavesThePhone() {
        openedEnquiry("Street light out")
        click("Archive")
        // With { true } a row counts whether synced or not, so the wait ends only when no row with
        // the summary is left.
        rule.waitUntil(10_000) { stored("Street light out") { true } == null }
        assertNull(stored("Street light out") { true })
    }

    @Test
    fun anItemTakesATaskUpdateIsDoneAndGoes() {
        openedEnquiry("Bins not collected")
        click("Add item")
        type("New item", "Replace the broken bin")
        click("Save item")
        rule.waitForText("Replace the broken bin · todo")
        click("Task update")
        type("Task update text", "Asked the district council")
        click("Save task update")
        rule.waitForText("Asked the district council")
        click("Mark done")
        rule.waitForText("Replace the broken bin · done")
        click("Delete item")
        rule.waitForText("Item deleted.")
        // substring = true also catches lines with a status suffix, so zero nodes means the item
        // is gone from the screen.
        assertEquals(0, rule.onAllNodes(hasText("Replace the broken bin", substring = true)).fetchSemanticsNodes().size)
    }

    @Test
    fun anEntryIsSentEditedAndDeleted() {
        openedEnquiry("Noise from the pub")
        click("Add entry")
        type("Entry", "Called the licensee")
        click("Save entry")
        // The entry is listed, with its buttons, once it is sent and the detail fetched again.
        rule.waitForText("Edit entry", 60_000)
        click("Edit entry")
        type("Entry text", "Called the licensee twice")
        click("Save entry text")
        rule.waitForText("Called the licensee twice")
        click("Delete entry")
        // Deleting an entry is confirmed with the text "Note deleted.".
        rule.waitForText("Note deleted.")
        assertEquals(0, rule.onAllNodes(hasText("Called the licensee", substring = true)).fetchSemanticsNodes().size)
    }

    @Test
    fun theReferenceAndTheResidentsStatusAreSaved() {
        openedEnquiry("Parking on the verge")
        click("Reference")
        type("Their reference", "NNDC-4411")
        click("Save reference")
        rule.waitForText("Their reference: NNDC-4411")
        click("Waiting")
        rule.waitForText("Status saved.")
        // Both values are read from the synced local row, not only from the screen.
        assertEquals("NNDC-4411" to "waiting", stored("Parking on the verge")!!.let { it.referenceNumber to it.residentStatus })
    }

    @Test
    fun thePhotoAndAFileAreAddedAndTheyGo() {
        val scenario = openedEnquiry("Graffiti on the bus shelter")
        val photo = Uri.parse("content://test.photos/graffiti.jpg")
        val file = Uri.parse("content://test.files/statement.pdf")
        scenario.onActivity { activity ->
            shadowOf(activity.contentResolver).registerInputStream(photo, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
            shadowOf(activity.contentResolver).registerInputStream(file, ByteArrayInputStream(byteArrayOf(4, 5, 6)))
        }
        // The photo is added and removed first; the file follows on its own.
        pick(scenario, "Add photo", photo)
        rule.waitForText("Remove photo")
        click("Remove photo")
        rule.waitForText("Photo removed.")
        pick(scenario, "Add file", file)
        rule.waitForText("Attachment saved.")
        click("Refresh")
        // The file is listed by the last segment of its uri.
        rule.waitForText("statement.pdf")
        click("Remove file")
        rule.waitForText("Attachment deleted.")
    }

    @Test
    fun anIssueThatExistsIsLinked() {
        openedEnquiry("Dog fouling in the park")
        click("Turn into issue")
        type("Issue title", "Dog bins in the park")
        click("Create issue")
        rule.waitForText("Issue created and linked.")
        // The issue made from this record just before is among those offered to link.
        click("Link an issue")
        click("Dog bins in the park")
        rule.waitForText("Issue linked.")
    }
}
