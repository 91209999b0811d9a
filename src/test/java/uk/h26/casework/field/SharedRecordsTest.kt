/*
 * Drives MainActivity under Robolectric through sharing records between this account and other
 * paid accounts, and through the sharing directory's name search. Each test signs the device
 * account in through the compose rule, then uses separate MobileApiClient sessions made by other()
 * to act as the other people directly against CaseworkStandIn. Records are created over the API
 * with issue() and then shared or searched for. The UI is driven next, and the results on the
 * service side (notification feed, notices, directory) are read back through those clients. The
 * random tag keeps titles and names apart from rows that other tests leave on the same service.
 */
package uk.h26.casework.field

import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.RecordCopySharePayload
import uk.h26.casework.field.core.model.SharingProfilePayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Records shared between two accounts and the sharing directory, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SharedRecordsTest {
    /**
     * CaseworkStandIn is started once for the class, before JUnit builds any test instance, so
     * every client made in the tests has a service to reach.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    /**
     * Eight characters of a random UUID are added to every title and name, so that waits and
     * assertions match only this test's rows and not rows left by other tests.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    /**
     * Runs after each test; runBlocking holds JUnit until the suspending clean-up of account-bound
     * device data has finished, so the next test starts with none.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /** Another paid account, signed in through its own client. */
    private fun other(): MobileApiClient {
        // A new account is created on each call, so two calls give two distinct people, as the
        // directory test needs.
        val other = CaseworkTestAccount().also { it.create() }
        // The account is marked paid before it logs in.
        CaseworkStandIn.markPaid(other.email)
        // The login uses its own device id, "device-2", so this session is separate from the
        // app's; the client is returned already logged in, which the session() calls below rely
        // on.
        return MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(other.email, other.password, "device-2", "Test laptop")) } }
    }

    /**
     * Creates an issue through this client and returns only its id; a fresh UUID is passed on
     * every call, and the CSRF token is read from the current session each time.
     */
    private fun MobileApiClient.issue(title: String) = runBlocking {
        createIssue(listOf("title" to title, "summary" to "Reported by a resident"), emptyList(), UUID.randomUUID().toString(), session().csrfToken).issue.id
    }

    /** One shared record is accepted into the role and opens, another declined; the centre's count and the sender's receipts follow. */
    @Test
    fun aSharedRecordIsAcceptedAndOpensAndAnotherIsDeclined() {
        // The device account exists and is paid before anything is shared, so the shares below
        // have a recipient.
        account.signedInPaid(rule)
        val sender = other()
        // Two issues are shared to this account's email, so the notification count starts at 2.
        listOf("Fallen tree $tag", "Graffiti $tag").forEach { title ->
            runBlocking { sender.shareRecordCopy(RecordCopySharePayload("issue", sender.issue(title), recipientEmail = account.email), sender.session().csrfToken) }
        }
        rule.onNodeWithContentDescription("Notifications").performClick()
        rule.waitForText("Notifications (2)")
        rule.onNodeWithText("Shared records").performClick()
        rule.waitForText("Graffiti $tag")
        // Index 1 clicks the second Decline button; the receipts asserted at the end show that
        // this declines Graffiti, so the list must show Fallen tree first.
        rule.onAllNodes(hasText("Decline"))[1].performClick()
        rule.waitForText("Notifications (1)")
        // The list is read again after the decline; until then its buttons are held.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Graffiti $tag")).fetchSemanticsNodes().isEmpty() }
        // Only Fallen tree is left at this point; the first node with the RadioButton role is
        // chosen before Accept is pressed.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[0].performClick()
        rule.onNodeWithText("Accept").performClick()
        // Archive and the record's title both showing means the accepted record has opened.
        rule.waitForText("Archive")
        rule.waitForText("Fallen tree $tag")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Notifications").performClick()
        // One share was accepted and one declined, so no notifications remain.
        rule.waitForText("Notifications (0)")
        // The sender's feed is read through its own client; the expected list puts the decline,
        // which happened first, before the accept.
        val feed = runBlocking { sender.fetchNotificationFeed() }
        assertEquals(
            listOf("Graffiti $tag" to "${account.email} declined your shared record.", "Fallen tree $tag" to "${account.email} accepted your shared record."),
            feed.receipts.map { it.title to it.body },
        )
        // Two matches the two receipts above.
        assertEquals(2, feed.visibleCount)
    }

    /** A name search lists the discoverable person only and a copy reaches them; this account, made discoverable, is found. */
    @Test
    fun theDirectoryFindsOnlyDiscoverablePeopleAndThisAccountOnceItIsDiscoverable() {
        account.signedInPaid(rule)
        // found and hidden are two more accounts, whose names below both begin with "Rowan Hart".
        val found = other()
        val hidden = other()
        runBlocking {
            // The two profiles differ in their first argument, true for found and false for
            // hidden, which is all that separates them in the search.
            found.saveSharingProfile(SharingProfilePayload(true, "Rowan Hartley $tag"), found.session().csrfToken)
            hidden.saveSharingProfile(SharingProfilePayload(false, "Rowan Hartwell $tag"), hidden.session().csrfToken)
        }
        // A second session for this same account, on "device-3", creates the issue on the service;
        // the app sees it only after the refresh below.
        val own = MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-3", "Test laptop")) } }
        own.issue("Blocked gully $tag")
        // Capture, Sync, then Refresh from server pulls the new issue onto the device so it is
        // listed under Logs.
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText("Blocked gully $tag")
        rule.onNodeWithText("Blocked gully $tag").performClick()
        rule.onNodeWithText("Share").performScrollTo().performClick()
        // "Rowan Hart" is a prefix of both names, so only discoverability can keep Hartwell out of
        // the results.
        rule.onNodeWithText("Search by person name").performTextReplacement("Rowan Hart")
        rule.waitForText("Rowan Hartley $tag")
        // substring = true catches Hartwell with any suffix, so no trace of the hidden person may
        // appear.
        assertTrue(rule.onAllNodes(hasText("Rowan Hartwell", substring = true)).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Rowan Hartley $tag").performClick()
        // The OnClick semantics action is invoked directly, without injecting a touch at the
        // node's bounds.
        rule.onNodeWithText("Send copy").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForText("Copy sent to Rowan Hartley $tag.")
        // The share is checked from the recipient's side: found's notices hold exactly this one
        // title.
        assertEquals(listOf("Blocked gully $tag"), runBlocking { found.fetchSharedRecordNotices() }.notices.map { it.title })

        rule.onNodeWithText("Close").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("Account").performClick()
        rule.onNodeWithText("Sharing privacy").performClick()
        rule.waitForText("Appear in name searches")
        // onNode fails unless exactly one node matches, so the Sharing privacy screen has a single
        // toggleable control; one click must turn searching on.
        rule.onNode(isToggleable()).performClick()
        // The name is typed with two spaces between Morgan and Ellery, but the confirmation and
        // the directory both expect one, so the saved name has the run of spaces collapsed.
        rule.onNodeWithText("Your sharing name").performTextReplacement("Morgan  Ellery $tag")
        rule.onNodeWithText("Save").performClick()
        rule.waitForText("Searchable as Morgan Ellery $tag.")
        // found searches by surname and tag and gets only this account back, which shows this
        // account is now discoverable.
        assertEquals(listOf("Morgan Ellery $tag"), runBlocking { found.searchSharingDirectory("Ellery $tag") }.recipients.map { it.displayName })
    }
}
