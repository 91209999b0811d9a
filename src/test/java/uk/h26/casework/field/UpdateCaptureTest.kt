/*
 * Drives the Capture menu's "Log enquiry" and "Log activity" flows in MainActivity and checks what
 * lands in the local Room database. Each test signs in a new paid account, fills the form with the
 * type and click helpers and saves. synced then polls the DAO until the saved row has a remoteID,
 * which marks it as sent to CaseworkStandIn. Each validation message is triggered before valid
 * input is given, so one test covers both the refusal and the success.
 */
package uk.h26.casework.field

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.RemoteUpdateItem
import uk.h26.casework.standin.CaseworkStandIn

/** "Log enquiry" and "Log activity" from MainActivity: queued, synced to the stand-in, refused without a summary. */
@RunWith(RobolectricTestRunner::class)
class UpdateCaptureTest {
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
     * flow is the menu text under the Capture button, such as "Log enquiry".
     */
    private fun open(flow: String) {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText(flow).performClick()
    }

    /**
     * Both helpers scroll the node into view first, so fields below the visible part of a long
     * form can still be reached.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /** The update with this summary once the service has given it its id. */
    private fun synced(summary: String): FieldUpdateEntity {
        // The DAO is looked up again on each call from the application context.
        val dao = CaseworkDatabase.get(ApplicationProvider.getApplicationContext()).dao()
        var found: FieldUpdateEntity? = null
        // Polls for up to 15 seconds; a timeout throws, so the test fails here if the row never
        // syncs.
        rule.waitUntil(15_000) {
            // Idling lets the app's coroutines on the main looper go on between looks at the database.
            rule.waitForIdle()
            // runBlocking is needed because the wait's condition is not a suspending lambda; a row
            // still without a remoteID does not count.
            found = runBlocking { dao.updates() }.firstOrNull { it.summary == summary && it.remoteID != null }
            found != null
        }
        // waitUntil returns only after found has been set, so the !! is reached with a non-null
        // row.
        return found!!
    }

    @Test
    fun anEnquiryWithItsResidentIsLoggedAndSynced() {
        CaseworkTestAccount().signedInPaid(rule)
        open("Log enquiry")
        // Saving with an empty summary first checks the refusal.
        click("Save")
        rule.waitForText("Enter a summary.")
        type("Summary", "Blocked drain on Mill Lane")
        // This button shows the resident fields filled in below.
        click("Record the resident's details")
        type("Resident name", "Jo Resident")
        type("Phone", "01692 000000")
        click("Save")
        val update = synced("Blocked drain on Mill Lane")
        // Recording a resident gives the row the "resident_contact" kind and stores the resident's
        // name as reporterName.
        assertEquals("resident_contact" to "Jo Resident", update.recordKind to update.reporterName)
    }

    @Test
    fun anActivityWithAnItemIsLoggedAndSynced() {
        CaseworkTestAccount().signedInPaid(rule)
        open("Log activity")
        type("Summary", "Parish council meeting")
        // The first Add item, with no title typed, is refused; the second, after the title, adds
        // the item.
        click("Add item")
        rule.waitForText("Enter the item's title.")
        type("Item title", "Chase the verge cutting")
        click("Add item")
        click("Save")
        // itemsJSON holds the activity's items as JSON; ignoreUnknownKeys lets fields that
        // RemoteUpdateItem does not declare pass, and !! fails the test if the synced row has no
        // items.
        val items = Json { ignoreUnknownKeys = true }.decodeFromString<List<RemoteUpdateItem>>(synced("Parish council meeting").itemsJSON!!)
        // An item added in the activity flow is stored with the type "task".
        assertEquals(listOf("task" to "Chase the verge cutting"), items.map { it.itemType to it.title })
    }
}
