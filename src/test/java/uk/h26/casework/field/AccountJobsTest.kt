/*
 * Drives MainActivity under Robolectric through account-wide flows against the CaseworkStandIn
 * service, which the companion starts once for the class. Each test mixes UI steps through the
 * compose rule with reads and writes made by a second MobileApiClient signed in to the same
 * account, so what the app sent can be checked on the service and data can be placed there first.
 * CaseworkStandIn is also called directly between steps to mark an account paid or read its mail.
 * After every test the account-bound data on the device is cleared, so local rows from one test do
 * not reach the next.
 */
package uk.h26.casework.field

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.MobileParishSetupPayload
import uk.h26.casework.field.core.model.MobilePasswordResetCompletePayload
import uk.h26.casework.field.core.model.MobilePasswordResetRequestPayload
import uk.h26.casework.field.core.model.TimeTrackingSegmentPayload
import uk.h26.casework.field.core.model.TimeTrackingSegmentsPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The account's own jobs from MainActivity against the stand-in: sign-up, roles, recorded time, this device, its data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountJobsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    /**
     * The annotation goes on the getter because JUnit finds rules through public fields or
     * getters, and a Kotlin property's field is private.
     */
    @get:Rule
    val rule = caseworkComposeRule()

    /**
     * JUnit builds a new instance for each test method, so each test gets its own account, tag and
     * lazily signed-in client.
     */
    private val account = CaseworkTestAccount()
    /**
     * Eight characters of a random UUID make issue titles unique to this run, so a title found in
     * the UI or the shared local database belongs to this test.
     */
    private val tag = UUID.randomUUID().toString().take(8)
    /**
     * A getter rather than a stored value, so each use asks CaseworkDatabase.get for the DAO at
     * that moment.
     */
    private val dao get() = CaseworkDatabase.get(ApplicationProvider.getApplicationContext()).dao()

    /**
     * Runs after every test, passed or failed; runBlocking holds the test thread until the clear
     * has finished.
     */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(ApplicationProvider.getApplicationContext()) }

    /** The account's own client, signed in beside the app's, reading and making what the stand-in holds. */
    private val service by lazy {
        // Lazy, so the login happens on first use, after the test has made the account; in the
        // sign-up test that is the session check at its end. It signs in under its own device id
        // and label.
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) } }
    }

    /**
     * Fetches the session again on every call, so roles, default role and time totals read after a
     * UI step are the service's current values.
     */
    private fun serviceSession() = runBlocking { service.session() }

    /**
     * Creates an issue on the service with a fixed summary, any extra form fields and no
     * attachments, and returns its id; each call passes a new random UUID and the session's CSRF
     * token.
     */
    private fun issue(title: String, vararg fields: Pair<String, String>): String = runBlocking {
        service.createIssue(listOf("title" to title, "summary" to "Reported by a resident") + fields, emptyList(), UUID.randomUUID().toString(), serviceSession().csrfToken).issue.id
    }

    /**
     * Home counts as shown only when a node reading Home is also selected, so the Home tab must be
     * the current one, not just present; waits up to 30 seconds.
     */
    private fun showsHome() =
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }

    private fun openAccountPane(title: String) {
        rule.onNodeWithContentDescription("Account").performClick()
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
    }

    /** The app pulls what the stand-in holds, from the Sync flow, and goes back to the tabs. */
    private fun refresh() {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        // Refreshing pulls everything for the account, so this wait allows 60 seconds, twice the
        // other waits.
        rule.waitForText("Refreshed.", 60_000)
        rule.onNodeWithContentDescription("Back").performClick()
    }

    /**
     * CREATED stops the activity, which is how these tests send the app to the background; RESUMED
     * brings it back.
     */
    private fun background(scenario: ActivityScenario<MainActivity>) = scenario.moveToState(Lifecycle.State.CREATED)

    private fun foreground(scenario: ActivityScenario<MainActivity>) = scenario.moveToState(Lifecycle.State.RESUMED)

    /**
     * singleOrNull gives null when no local issue has the title and also when two do, which the
     * random tag avoids.
     */
    private fun localIssue(title: String) = runBlocking { dao.issues() }.singleOrNull { it.title == title }

    @Test
    fun aNewAccountSeesTheGuideThenTheGateThenRoleSetupAndHome() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("New here? Create an account").performScrollTo().performClick()
        rule.onNodeWithText("Email").performTextReplacement(account.email)
        rule.onNodeWithText("Password").performTextReplacement(account.password)
        // A different confirmation first, so the form must refuse it before any account is made.
        rule.onNodeWithText("Confirm password").performTextReplacement("another password")
        rule.onNodeWithText("Create account").performScrollTo().performClick()
        rule.waitForText("The passwords do not match.")
        rule.onNodeWithText("Confirm password").performTextReplacement(account.password)
        rule.onNodeWithText("Create account").performScrollTo().performClick()
        rule.waitForText("1 of 3", 30_000)
        assertTrue(rule.onAllNodes(hasText("active subscription", substring = true)).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Next").performClick()
        rule.waitForText("2 of 3")
        rule.onNodeWithText("Skip").performClick()
        rule.waitForText("Casework Field needs an active subscription")
        // Marking the account paid does not change the open screen; the background and foreground
        // round trip is what lets the app find the new status.
        CaseworkStandIn.markPaid(account.email)
        background(scenario)
        foreground(scenario)
        rule.waitForText("Cromer", 30_000)
        rule.onNodeWithText("Cromer").performScrollTo().performClick()
        rule.onNodeWithText("Set up role").performScrollTo().performClick()
        showsHome()
        rule.waitForText("County — NCC")
        val session = serviceSession()
        // Choosing Cromer set up three parishes on the service in this order, and made Cromer the
        // area of the active role.
        assertEquals(listOf("Cromer", "Overstrand", "Northrepps"), session.parishes.map { it.name })
        assertEquals("Cromer", session.activeRole?.representedAreaName)
    }

    @Test
    fun useThisRoleSwitchesTheQueueAndMakeDefaultIsKeptByTheService() {
        account.create()
        CaseworkStandIn.markPaid(account.email)
        // The parishes are set up from the second client, so the app learns of the Cromer role
        // only from the service.
        runBlocking { service.setUpParishes(MobileParishSetupPayload(listOf("Cromer"), "cromer"), serviceSession().csrfToken) }
        val cromer = serviceSession().roles.single { it.representedAreaName == "Cromer" }
        // Due today and made under the Cromer role: the queue counts it under Due today, but its
        // title stays hidden until that role is in use.
        issue("Cliff path fence $tag", "follow_up_date" to LocalDate.now().toString(), "created_role_assignment_id" to cromer.id)
        ActivityScenario.launch(MainActivity::class.java)
        account.signIn(rule)
        showsHome()
        refresh()
        rule.waitForText("Due today 1")
        assertTrue(rule.onAllNodes(hasText("Cliff path fence $tag")).fetchSemanticsNodes().isEmpty())
        openAccountPane("Roles")
        rule.onNodeWithText("Use this role").performScrollTo().performClick()
        rule.waitForText("Working as County Councillor — Cromer.")
        rule.onNodeWithText("Make default").performScrollTo().performClick()
        rule.waitForText("County Councillor — Cromer is now your default role.")
        // Make default is kept by the service as the default role, and Use this role has already
        // made it the active one.
        assertEquals(cromer.id, serviceSession().defaultRoleId)
        assertEquals(cromer.id, serviceSession().activeRole?.id)
        rule.onNodeWithContentDescription("Back").performClick()
        // Back on Home, the issue's title now shows because Cromer is the working role.
        rule.waitForText("Cliff path fence $tag")
    }

    @Test
    fun foregroundTimeIsSentWhenTheAppGoesToTheBackgroundOnlyWithTheSwitchOn() {
        account.create()
        CaseworkStandIn.markPaid(account.email)
        // An hour less a second recorded earlier this month on the account's other device.
        val earlier = Instant.now().minusSeconds(3599)
        // One segment from 3599 seconds ago to now, so the month total starts one second short of
        // an hour.
        val segment = TimeTrackingSegmentPayload(UUID.randomUUID().toString(), earlier.toString(), Instant.now().toString(), "android")
        runBlocking { service.recordTimeTrackingSegments(TimeTrackingSegmentsPayload(listOf(segment)), serviceSession().csrfToken) }
        // The !! fails the test at once if the session carries no time tracking block.
        fun monthSeconds() = serviceSession().timeTracking!!.monthSeconds
        // Waits on the clock until the given seconds have passed, with a 10 second limit, so the
        // app has real foreground time to record.
        fun foregroundFor(seconds: Long) = Instant.now().plusSeconds(seconds).let { end -> rule.waitUntil(10_000) { Instant.now() > end } }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        account.signIn(rule)
        showsHome()
        openAccountPane("Account")
        // 3599 seconds shows as 0 h 59 min (3599 / 60 is 59.98), so the display rounds down to
        // whole minutes.
        rule.waitForText("This month: 0 h 59 min")
        foregroundFor(2)
        background(scenario)
        foreground(scenario)
        // onNode fails unless exactly one node matches, so the Account pane must hold a single
        // toggle, the recording switch.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.waitForText("The time the app is open is recorded as casework time.")
        // Still 3599 after two foreground seconds with the switch off, so nothing was sent for
        // that time.
        assertEquals(3599, monthSeconds())
        foregroundFor(2)
        background(scenario)
        // At least 3600 rather than an exact figure: two seconds or a little more were recorded,
        // and 3599 + 2 = 3601 crosses the hour.
        rule.waitUntil(30_000) { monthSeconds() >= 3600 }
        foreground(scenario)
        // 1 h 0 min is shown for any total from 3600 to 3659 seconds.
        rule.waitForText("This month: 1 h 0 min", 30_000)
    }

    @Test
    fun aTrustedDeviceUnlocksWithoutThePasswordUntilTheServiceRefusesItsToken() {
        // signedInPaid leaves the app signed in with a paid account and returns the running
        // scenario.
        val first = account.signedInPaid(rule)
        openAccountPane("Account")
        rule.onNodeWithText("Trust this device").performScrollTo().performClick()
        rule.waitForText("This device can now unlock Casework Field without your password.")
        // Closing destroys the activity, so the next launch starts at the lock screen with the
        // unlock choice.
        first.close()
        val second = ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Unlock on this device")
        rule.onNodeWithText("Unlock on this device").performClick()
        showsHome()
        second.close()
        // A password reset on the service forgets the account's trusted devices.
        runBlocking { MobileApiClient().requestPasswordReset(MobilePasswordResetRequestPayload(account.email)) }
        // Reads the newest mail to the account and keeps the text after token= in its body.
        val token = CaseworkStandIn.mailTo(account.email).last().getValue("body").jsonPrimitive.content.substringAfter("token=").trim()
        runBlocking { MobileApiClient().completePasswordReset(MobilePasswordResetCompletePayload(token, "second password", "second password")) }
        ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Unlock on this device")
        rule.onNodeWithText("Unlock on this device").performClick()
        rule.waitForText("This device is no longer trusted. Sign in with your password.")
        // Once the token is refused, the unlock button is removed and only the password route is
        // left.
        assertTrue(rule.onAllNodes(hasText("Unlock on this device")).fetchSemanticsNodes().isEmpty())
        account.signIn(rule, "second password")
        showsHome()
    }

    @Test
    fun forgotYourPasswordMailsTheResetLink() {
        account.create()
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithText("Forgot your password?").performScrollTo().performClick()
        rule.onNodeWithText("Email").performTextReplacement(account.email)
        rule.onNodeWithText("Send reset link").performScrollTo().performClick()
        rule.waitForText("a reset link is on its way.")
        // single also checks that exactly one mail went to the address; the link in it uses the
        // app's casework-field scheme.
        assertTrue(CaseworkStandIn.mailTo(account.email).single().getValue("body").jsonPrimitive.content.contains("casework-field://password-reset?token="))
    }

    @Test
    fun clearingSavedDataEmptiesThePhoneUntilTheNextSync() {
        account.signedInPaid(rule)
        issue("Overgrown verge $tag")
        refresh()
        // Waits for the pulled issue to reach the local database before anything is cleared.
        rule.waitUntil(30_000) { localIssue("Overgrown verge $tag") != null }
        openAccountPane("Account")
        rule.onNodeWithText("Clear saved data on this phone").performScrollTo().performClick()
        // The view model's work resumes on the main looper, which only the rule's idling runs.
        rule.waitUntil(30_000) { rule.waitForIdle(); runBlocking { dao.issues() }.isEmpty() }
        rule.onNodeWithContentDescription("Back").performClick()
        refresh()
        // The same issue comes back with the next refresh, so clearing removed only the phone's
        // copy.
        rule.waitUntil(60_000) { rule.waitForIdle(); localIssue("Overgrown verge $tag") != null }
    }

    @Test
    fun removingOldSyncedDetailKeepsRecentDetailAndUnsentWork() {
        account.signedInPaid(rule)
        listOf("Old", "Recent", "Unsent").forEach { issue("$it $tag") }
        refresh()
        rule.waitUntil(30_000) { listOf("Old", "Recent", "Unsent").all { localIssue("$it $tag") != null } }
        // Seven months back is past the six month limit the button names.
        val longAgo = OffsetDateTime.now().minusMonths(7).toString()
        runBlocking {
            // Each row gets a non-null notes cache so the checks below can see which ones were
            // cleared; Unsent is as old as Old but is queued.
            dao.upsertIssue(localIssue("Old $tag")!!.copy(updatedAt = longAgo, cachedNotesJSON = "[]"))
            dao.upsertIssue(localIssue("Recent $tag")!!.copy(cachedNotesJSON = "[]"))
            dao.upsertIssue(localIssue("Unsent $tag")!!.copy(updatedAt = longAgo, cachedNotesJSON = "[]", syncState = "queued"))
        }
        openAccountPane("Account")
        rule.onNodeWithText("Remove synced detail older than 6 months").performScrollTo().performClick()
        rule.waitForText("Saved synced detail older than 6 months was removed from this phone.")
        // Only the old synced row loses its cached notes; the recent row and the queued row keep
        // theirs.
        assertNull(localIssue("Old $tag")!!.cachedNotesJSON)
        assertNotNull(localIssue("Recent $tag")!!.cachedNotesJSON)
        assertNotNull(localIssue("Unsent $tag")!!.cachedNotesJSON)
    }
}
