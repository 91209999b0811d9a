/*
 * Makes records on the server through a second signed-in client, then checks how the app shows
 * them after a Sync refresh. The checks cover order and counts in the Home queue, sorting, search
 * and status filters in Logs, period filters in the Meeting Log, and walks and workspace Issues
 * listed among cases. They also cover the Archived pane. Order is judged by comparing the vertical
 * positions of nodes, and local account data is cleared after each test. One test fills the
 * on-device workspace store before the app starts, so its Issue appears among cases from the
 * server.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.MobileUpdateStatusPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.feature.responsibilities.WorkspaceAction
import uk.h26.casework.field.feature.responsibilities.WorkspaceRecord
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.session.workspaceAccountKey
import uk.h26.casework.standin.CaseworkStandIn

/**
 * Records made on the stand-in, seen from MainActivity: the Home queue, the Logs tab (with the
 * workspace's Issues, the meetings and the walks) and the Archived pane.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeLogsArchivedTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val account = CaseworkTestAccount()
    /**
     * A short random tag keeps the titles distinct between tests on the shared server.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    /**
     * Wipes local account data after each test, so the next sign-in starts empty.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(ApplicationProvider.getApplicationContext()) }

    /** The account's own client, signed in beside the app's, making records on the stand-in. */
    private val service by lazy {
        // The client is lazy so that it logs in on first use, after the test has created the
        // account; at construction the account would not exist yet.
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) } }
    }

    /**
     * Reads the session again on each call, so every write carries the current CSRF token.
     */
    private fun csrf() = runBlocking { service.session().csrfToken }

    private fun issue(title: String, vararg fields: Pair<String, String>): String = runBlocking {
        // Extra fields are added after the title and summary; the call returns only the new
        // issue's id.
        service.createIssue(listOf("title" to title, "summary" to "Reported by a resident") + fields, emptyList(), UUID.randomUUID().toString(), csrf()).issue.id
    }

    private fun enquiry(summary: String): String = runBlocking {
        // Makes a resident-contact update, which the Logs tab lists under the Enquiry log.
        service.createUpdate(listOf("record_kind" to "resident_contact", "summary" to summary), emptyList(), UUID.randomUUID().toString(), csrf()).update.id
    }

    /** The app pulls what the stand-in holds, from the Sync flow, and goes back to the tabs. */
    private fun refresh() {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
    }

    /**
     * A smaller y means higher on screen, so comparing two values tells their listing order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /**
     * Matches the whole text, unlike a substring search, so a similar title cannot count.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun homeQueueShowsAnOverdueFollowUpBeforeALaterOneAndOpensIt() {
        account.signedInPaid(rule)
        issue("Blocked drain $tag", "follow_up_date" to LocalDate.now().toString())
        // The drain is due today and the streetlight fell due three days ago, which gives "Overdue
        // 1 · Due today 1".
        issue("Broken streetlight $tag", "follow_up_date" to LocalDate.now().minusDays(3).toString())
        refresh()
        rule.waitForText("Broken streetlight $tag")
        rule.waitForText("Overdue 1 · Due today 1")
        // The overdue follow-up is listed above the one due today.
        assertTrue(top("Broken streetlight $tag") < top("Blocked drain $tag"))
        rule.onNodeWithText("Broken streetlight $tag").performClick()
        // "Archive" appears on the issue's detail, showing that the tap opened it.
        rule.waitForText("Archive")
    }

    @Test
    fun logsFindAnIssueFilterEnquiriesAndReverseTheSort() {
        account.signedInPaid(rule)
        issue("Pothole on Mill Lane $tag")
        issue("Flooded underpass $tag")
        enquiry("Bin collection missed $tag")
        val resolved = enquiry("Noisy neighbours $tag")
        // One enquiry is marked resolved, so the open and resolved filters each show exactly one.
        runBlocking { service.setResidentStatus(resolved, MobileUpdateStatusPayload("resolved"), csrf()) }
        refresh()
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText("Flooded underpass $tag")
        // By default the later-made issue is listed first; "Oldest activity" reverses this.
        assertTrue(top("Flooded underpass $tag") < top("Pothole on Mill Lane $tag"))
        rule.onNodeWithText("Oldest activity").performClick()
        rule.waitForIdle()
        assertTrue(top("Pothole on Mill Lane $tag") < top("Flooded underpass $tag"))

        // The lowercase query still finds "Pothole on Mill Lane", so the search ignores case.
        rule.onNodeWithTag("logs-search").performTextReplacement("mill lane $tag")
        rule.waitForIdle()
        assertTrue(shown("Pothole on Mill Lane $tag") && !shown("Flooded underpass $tag"))
        // Clears the search, so the later filters see every record again.
        rule.onNodeWithTag("logs-search").performTextReplacement("")

        rule.onNodeWithText("Enquiry log").performClick()
        rule.waitForText("Bin collection missed $tag")
        // The Enquiry log shows only open enquiries until "Resolved" is chosen.
        assertTrue(!shown("Noisy neighbours $tag"))
        rule.onNodeWithText("Resolved").performClick()
        rule.waitForText("Noisy neighbours $tag")
        assertTrue(!shown("Bin collection missed $tag"))
    }

    @Test
    fun meetingLogFiltersByPeriodANewMeetingOpensTheEditorAndAWalkOpensInItsForm() {
        account.signedInPaid(rule)
        // One meeting is two days ahead and one is a week past, both at 19:00 in the village hall.
        listOf("Planning committee $tag" to LocalDate.now().plusDays(2), "Parish council $tag" to LocalDate.now().minusDays(7)).forEach { (title, date) ->
            runBlocking { service.createMeeting(MeetingCreatePayload(UUID.randomUUID().toString(), title, date.toString(), "19:00", "", "Village hall", ""), csrf()) }
        }
        refresh()
        rule.onNodeWithText("Logs").performClick()
        rule.onNodeWithText("Meeting Log").performClick()
        rule.waitForText("Parish council $tag")
        assertTrue(shown("Planning committee $tag"))
        rule.onNodeWithText("Upcoming").performClick()
        // Uses waitUntil because the past meeting disappears only after the filter is applied.
        rule.waitUntil(10_000) { !shown("Parish council $tag") }
        assertTrue(shown("Planning committee $tag"))
        // A meeting gone by needs no agenda any more.
        rule.onNodeWithText("Needs agenda").performClick()
        rule.waitForIdle()
        assertTrue(shown("Planning committee $tag") && !shown("Parish council $tag"))
        rule.onNodeWithText("Past").performClick()
        rule.waitForText("Parish council $tag")
        assertTrue(!shown("Planning committee $tag"))
        rule.onNodeWithText("Parish council $tag").performClick()
        rule.waitForText("Add to calendar")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Meeting Log").performClick()
        rule.onNodeWithText("New meeting").performClick()
        rule.waitForText("Save meeting")
        rule.onNodeWithContentDescription("Back").performClick()

        val now = java.time.Instant.now().toString()
        // Writes a synced walk straight into the app's local database, keyed by the tag, with no
        // server call.
        runBlocking { CaseworkDatabase.get(ApplicationProvider.getApplicationContext()).dao().upsertDivisionWalk(FieldDivisionWalkEntity(localID = tag, roadName = "Mill Lane $tag", walkedOn = now, createdAt = now, updatedAt = now, syncState = "synced")) }
        rule.onNodeWithText("Division Walks").performClick()
        rule.waitForText("Mill Lane $tag")
        // The walk opens on the Map tab in its form.
        rule.onNodeWithText("Mill Lane $tag").performClick()
        rule.waitForText("Delete walk")
    }

    @Test
    fun issueLogHoldsAWorkspaceIssueAmongTheCasesInTheChosenOrderAndOpensIt() {
        // The account is made and paid without signing in, because the workspace store must be
        // filled before the app starts.
        val session = account.create()
        CaseworkStandIn.markPaid(account.email)
        // A case, then an Issue raised in the workspace on this phone, then another case.
        issue("Blocked gully $tag")
        // The store sits under files/ResponsibilityWorkspaces, keyed by the server's base URL and
        // the user's id.
        val store = WorkspaceStores.get(File(ApplicationProvider.getApplicationContext<Context>().filesDir, "ResponsibilityWorkspaces"), workspaceAccountKey(CaseworkStandIn.configuredBaseUrl, session.user.id))
        store.configureRoles(session.activeRole!!.id, session.roles.map { WorkspaceRole(it.id, it.label) })
        store.addArea("Highways")
        val action = WorkspaceAction(title = "Chase contractor")
        // A record with one action is saved in the single area, which maps to an empty value.
        store.saveCapture(WorkspaceRecord(title = "Resurfacing", actions = listOf(action)), mapOf(store.data.value.areas.single().id to ""), null)
        // The Issue comes from the draft built for that record and action, renamed with the tag.
        store.saveIssue(store.issueDraft(store.data.value.records.single().id, action.id)!!.copy(title = "Verge repairs $tag"), null, action)
        issue("Leaning sign $tag")
        ActivityScenario.launch(MainActivity::class.java)
        account.signIn(rule)
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        refresh()
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText("Verge repairs $tag")
        rule.waitForText("Blocked gully $tag")
        // Newest first: the last case, then the workspace Issue, then the first case.
        assertTrue(top("Leaning sign $tag") < top("Verge repairs $tag") && top("Verge repairs $tag") < top("Blocked gully $tag"))
        rule.onNodeWithText("Oldest activity").performClick()
        rule.waitForIdle()
        assertTrue(top("Blocked gully $tag") < top("Verge repairs $tag") && top("Verge repairs $tag") < top("Leaning sign $tag"))
        rule.onNodeWithText("Verge repairs $tag").performClick()
        // The workspace Issue opens its own view, found by its options tag instead of by text.
        rule.waitUntil(30_000) { rule.onAllNodesWithTag("workspace.issue.options").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun anArchivedIssueIsListedUnderArchivedAndOpens() {
        account.signedInPaid(rule)
        val id = issue("Graffiti on the bus shelter $tag", "location_text" to "Market Place")
        // The issue is archived on the server, and the app is not refreshed before the Archived
        // pane is opened.
        runBlocking { service.archiveIssue(id, csrf()) }
        rule.onNodeWithContentDescription("Account").performClick()
        rule.onNodeWithText("Archived").performClick()
        rule.waitForText("Graffiti on the bus shelter $tag")
        rule.onNodeWithText("Graffiti on the bus shelter $tag").performClick()
        rule.waitForText("Market Place")
        // The detail opened from Archived offers a way back to the archived list.
        rule.waitForText("Back to archived")
    }
}
