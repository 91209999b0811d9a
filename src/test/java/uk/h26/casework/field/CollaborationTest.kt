/*
 * Checks sharing one issue between two accounts, with the app signed in as one and a second
 * MobileApiClient acting as the other. In one test, the other account makes an issue and invites
 * this one, and the phone accepts under a role. In the other test, this account leads an issue,
 * invites the other through the app, has it accept on the server, then hands leadership over.
 * Local account data is cleared after each test, and an eight-character tag keeps the titles
 * unique on the shared server.
 */
package uk.h26.casework.field

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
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
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.CollaborationDecision
import uk.h26.casework.field.core.model.CollaborationInvitation
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Two accounts working on one record, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CollaborationTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    private val otherAccount = CaseworkTestAccount()
    /**
     * Eight characters of a UUID are added to titles, so waits on text never match a record from
     * another test.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    /**
     * Wipes account-bound local data after each test, so the next test's sign-in does not find
     * this account's records.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /**
     * Logs in as "device-2" beside the app's own session, so records can be made on the server
     * outside the UI.
     */
    private fun signedIn(account: CaseworkTestAccount) =
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) } }

    /** The other account, paid, signed in on its own client. */
    private val other = otherAccount.create().let {
        // Runs at construction, before the test body, so the other account is paid and signed in
        // before any test step.
        CaseworkStandIn.markPaid(otherAccount.email)
        signedIn(otherAccount)
    }

    private fun issue(client: MobileApiClient, title: String) = runBlocking {
        // Creates the issue with a fresh random UUID on each call and returns the server's issue
        // from the response.
        client.createIssue(listOf("title" to title, "summary" to "Reported by a resident"), emptyList(), UUID.randomUUID().toString(), client.session().csrfToken).issue
    }

    /** Pulls the account's records from the Sync flow, then opens the issue from the Logs tab. */
    private fun open(title: String) {
        rule.onNodeWithContentDescription("Capture").performClick()
        // Records made on the server reach the phone only through this refresh, so it must run
        // before the Logs tab can list them.
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
        // "Share" appears only on the issue's detail, so this wait confirms the issue opened.
        rule.waitForText("Share")
    }

    @Test
    fun anInvitationAcceptedUnderARoleBringsTheRecordToThisPhone() {
        account.signedInPaid(rule)
        val title = "Fly-tipping $tag"
        val issue = issue(other, title)
        // The other account invites this one to its own issue; the app should then list one
        // notification.
        runBlocking { other.inviteCollaborator(CollaborationInvitation("issue", issue.id, account.email, true), other.session().csrfToken) }
        rule.onNodeWithContentDescription("Notifications").performClick()
        rule.waitForText("Notifications (1)")
        rule.onNodeWithText(title).performClick()
        rule.waitForText("Accept invitation")
        // Picks the role under which the invitation is accepted.
        rule.onNodeWithText("County Councillor — North Walsham East").performClick()
        rule.onNodeWithText("Accept invitation").performClick()
        // The count drops to zero once the acceptance is recorded.
        rule.waitForText("Notifications (0)")
        rule.onNodeWithText("Close").performClick()
        open(title)
        rule.onNodeWithText("People on this record").performScrollTo().performClick()
        // Accepting does not change the lead: the inviting account stays lead.
        rule.waitForText("Lead: ${otherAccount.email}")
    }

    @Test
    fun theLeadTransfersLeadershipToAnAcceptedMember() {
        account.signedInPaid(rule)
        val title = "Blocked gully $tag"
        // This account makes the issue through its own second client, so it is the lead, and the
        // app learns of it only from the refresh inside open.
        val issue = issue(signedIn(account), title)
        open(title)
        rule.onNodeWithText("Share").performScrollTo().performClick()
        rule.onNodeWithText("Use email address").performClick()
        rule.onNodeWithText("Person's email address").performTextReplacement(otherAccount.email)
        // Ticks the only toggleable control inside the share dialog.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
        rule.onNodeWithText("Invite to work on it").performClick()
        rule.waitForText("Invitation sent.")
        rule.onNodeWithText("Close").performClick()
        runBlocking {
            val notice = other.fetchNotificationFeed().collaborationNotices.single()
            // The other account accepts using the notice's id and generation under its first role.
            other.decideCollaboration(notice.id, CollaborationDecision(notice.generation, true, other.session().roles.first().id), other.session().csrfToken)
        }
        // The detail read again brings the member's acceptance to the phone.
        rule.onNodeWithText("Refresh").performScrollTo().performClick()
        val repository = FieldRepository(CaseworkDatabase.get(context).dao(), context)
        // Polls the app's local database, running pending UI work each turn, until the stored
        // collaboration JSON shows "active" and no longer "invited".
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            runBlocking { repository.issueByRemoteID(issue.id) }?.collaborationJSON.orEmpty().let { it.contains("\"active\"") && !it.contains("\"invited\"") }
        }
        rule.onNodeWithText("People on this record").performScrollTo().performClick()
        rule.onNodeWithText("Manage ${otherAccount.email}").performClick()
        rule.onNodeWithText("Transfer leadership").performClick()
        rule.onNodeWithText("Confirm").performClick()
        rule.waitForText("Lead: ${otherAccount.email}")
        // The server must agree that the other account is now lead, not just the app's screen.
        assertTrue(runBlocking { other.fetchIssueDetail(issue.id) }.issue.collaboration!!.isLead)
    }
}
