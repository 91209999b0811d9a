/*
 * Covers the Responsibilities workspace on a phone-sized screen, the saved responsibilities
 * reached through the workspace menu, and the Civic progress milestones. Each test signs in a paid
 * account. openNewRecord builds an area and a record through the workspace's tagged nodes, and the
 * syncing tests read the local dao to confirm that rows received remote ids. A second client,
 * logged in as the same account, creates a responsibility on the service so the test can check
 * that Refresh from server brings it down. Device data is cleared after each test, so single()
 * lookups see only that test's rows.
 */
package uk.h26.casework.field

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.ResponsibilityCreatePayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The responsibilities held on the service and the Civic progress pane, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ResponsibilitiesAndCivicProgressTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A short random tag keeps titles distinct between runs.
     */
    private val tag = UUID.randomUUID().toString().take(8)
    /**
     * Being a getter, each use goes through CaseworkDatabase.get(context) again rather than
     * holding a dao from before the cleaner ran.
     */
    private val dao get() = CaseworkDatabase.get(context).dao()

    /**
     * click and type scroll to their node first, since the screens are taller than the phone-sized
     * window.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /** Signs in and, in the workspace, makes a responsibility and a record in it, showing the record. */
    private fun openNewRecord(area: String, record: String) {
        CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithText("Responsibilities").performClick()
        // The add button is polled for first, because onNodeWithTag fails at once if the node is
        // not yet composed.
        rule.waitUntil(30_000) { rule.onAllNodesWithTag("workspace.add").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("workspace.add").performClick()
        rule.onNodeWithTag("workspace.area.title").performTextReplacement(area)
        // Saving the area makes it appear in the list under its title, which click(area) then
        // opens.
        rule.onNodeWithText("Save").performClick()
        click(area)
        rule.onNodeWithTag("workspace.record.new").performScrollTo().performClick()
        rule.onNodeWithTag("workspace.record.title").performScrollTo().performTextReplacement(record)
        rule.onNodeWithTag("workspace.record.save").performScrollTo().performClick()
        // "Edit record" showing means the record was saved and its page is open.
        rule.waitForText("Edit record")
    }

    /** Each step finds its node only once Compose is idle, which a screen that never settles fails. */
    @Test
    fun theWorkspaceOnAPhoneGetsAnAreaAndARecordAndGoesBackHome() {
        openNewRecord("Highways", "Resurfacing")
        rule.onNodeWithContentDescription("Back").performClick()
        // Home counts as reached only when a node with that text is also selected, so a visible
        // but unselected Home does not end the wait.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
    }

    /** The record's dialogs that hold a text field settle on a phone too, so what they add is listed. */
    @Test
    fun aRecordOnAPhoneGetsAnUpdateAndAWebsiteLink() {
        openNewRecord("Drainage", "Holt Road culvert")
        click("Add update")
        rule.onNodeWithText("Update").performTextReplacement("Contractor booked for Friday")
        rule.onNodeWithText("Save").performClick()
        // The update shows in the record's list after a colon.
        rule.waitForText(": Contractor booked for Friday")
        click("Add website link")
        rule.onNodeWithText("Link title").performTextReplacement("Culvert survey")
        rule.onNodeWithText("Website address").performTextReplacement("https://example.org/culvert")
        rule.onNodeWithText("Add").performClick()
        rule.waitForText("Culvert survey: https://example.org/culvert")
    }

    @Test
    fun aResponsibilityGetsAScopeAnActionThatIsCompletedAndAKeyDate() {
        CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithText("Responsibilities").performClick()
        // The saved responsibilities open from the workspace's menu.
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("workspace.more").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("workspace.more").performClick()
        rule.onNodeWithTag("workspace.legacy").performClick()
        click("Save responsibility")
        // Saving with the title still empty must first produce this validation message; the titled
        // save follows.
        rule.waitForText("Enter a title for the responsibility.")
        val title = "Highways lead $tag"
        type("Title", title)
        click("Save responsibility")
        rule.waitForText("Responsibility saved.", 30_000)
        click("Open")
        type("Workstream title", "Winter gritting")
        click("Add workstream")
        rule.waitForText("Workstream: Winter gritting", 30_000)
        type("Action", "Ask for a grit bin")
        click("Add action")
        rule.waitForText("Action: Ask for a grit bin · todo", 30_000)
        click("Complete")
        rule.waitForText("Action: Ask for a grit bin · done", 30_000)
        // The status shows once the completion has been sent.
        rule.waitForText("Action completed.", 30_000)
        type("Key date title", "Gritting routes reviewed")
        type("Key date (YYYY-MM-DD)", "2026-11-01")
        click("Add key date")
        rule.waitForText("Key date: Gritting routes reviewed · 2026-11-01 · once", 30_000)
        // The status shows once the key date has been sent; each part got its id from the service.
        rule.waitForText("Key date saved.", 30_000)
        // Each single() holds because the cleaner empties the database after every test, leaving
        // exactly one key date, scope and action from this test.
        assertNotNull(runBlocking { dao.observeAllResponsibilityKeyDates().first().single().remoteID })
        assertNotNull(runBlocking { dao.observeResponsibilities().first().single { it.title == title }.remoteID })
        assertNotNull(runBlocking { dao.observeAllResponsibilityScopes().first().single().remoteID })
        // The local function waits for idle and re-reads the action on every call, so waitUntil
        // sees its latest syncState.
        fun action() = rule.waitForIdle().let { runBlocking { dao.observeAllResponsibilityActions().first().single() } }
        rule.waitUntil(30_000) { action().syncState == "synced" }
        // status and syncState are compared as raw strings.
        assertEquals(listOf("done", "synced"), listOf(action().status, action().syncState))
    }

    @Test
    fun aResponsibilityMadeOnTheServiceShowsInTheSavedOnesAfterARefresh() {
        val account = CaseworkTestAccount()
        account.signedInPaid(rule)
        val title = "Allotments lead $tag"
        runBlocking {
            val service = MobileApiClient().apply { login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) }
            // The responsibility exists only on the service; the app learns of it solely through
            // the refresh below.
            service.createResponsibility(ResponsibilityCreatePayload(UUID.randomUUID().toString(), title, "other", "", null), service.session().csrfToken)
        }
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        // The refresh is given 60 seconds, the longest wait in these tests.
        rule.waitForText("Refreshed.", 60_000)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Responsibilities").performClick()
        // The saved responsibilities are reached the same way as in the previous test, through
        // workspace.more and workspace.legacy.
        rule.waitUntil(30_000) { rule.onAllNodesWithTag("workspace.more").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("workspace.more").performClick()
        rule.onNodeWithTag("workspace.legacy").performClick()
        rule.waitForText(title)
    }

    @Test
    fun aCivicMilestoneIsAcknowledgedOnTheService() {
        CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithContentDescription("Account").performClick()
        rule.waitForText("Civic progress")
        rule.onNodeWithText("Civic progress").performClick()
        rule.onNodeWithText("Milestones").performClick()
        // The test account's division is set up, which the service counts as a milestone.
        rule.waitForText("Division set up", 30_000)
        rule.onNodeWithText("Acknowledge").performClick()
        // "Acknowledged" comes from the progress the service answers with after storing it.
        rule.waitForText("Acknowledged", 30_000)
    }
}
