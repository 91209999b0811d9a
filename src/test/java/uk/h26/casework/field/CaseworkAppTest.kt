/*
 * Drives the app from MainActivity under Robolectric against the server that CaseworkStandIn
 * starts. The tests cover the sign-in error messages, the subscription gate lifting once the
 * account is paid, and the mailed password-reset link, plus one drawing check of the tabs' card.
 * Each test gets a fresh CaseworkTestAccount with a random email, so the tests share one server
 * but never an account. Tests launch the activity themselves, type through signIn and then wait on
 * visible text, because sign-in and loading finish asynchronously.
 */
package uk.h26.casework.field

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import uk.h26.casework.field.core.model.MobilePasswordResetRequestPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.session.FieldSessionViewModel
import uk.h26.casework.standin.CaseworkStandIn

/** The app from MainActivity against the stand-in: sign-in, the subscription gate, the reset link. */
@RunWith(RobolectricTestRunner::class)
class CaseworkAppTest {
    /**
     * Runs once before the class's tests, so every test talks to the same configured server and
     * base URL.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    /**
     * Wraps an empty compose rule, so no activity starts until a test launches one; the app's
     * effects run whenever the main looper is idle.
     */
    @get:Rule
    val rule = caseworkComposeRule()

    /**
     * JUnit 4 builds a new instance for each test, so each test gets its own random account.
     */
    private val account = CaseworkTestAccount()
    private val email = account.email

    private fun accountOnStandIn() = account.create()

    /** What the reminder scheduler reads from the stored session; null when it may not schedule. */
    private fun reminderAccess() = runCatching {
        // Any failure of the read becomes null, the same answer as "may not schedule", so callers
        // can poll until it turns non-null.
        runBlocking { FieldSessionViewModel.workspaceReminderAccountAccess(ApplicationProvider.getApplicationContext()) }
    }.getOrNull()

    private fun signIn(password: String) = account.signIn(rule, password)

    private fun waitFor(text: String) = rule.waitForText(text)

    /**
     * The tabs' card shows the field's sweeps behind its content: a point inside one differs from a
     * point at the same height outside them (the card's own shade changes only from top to bottom).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    fun theTabsContentIsDrawnOverTheFieldBackground() {
        val scenario = account.signedInPaid(rule)
        rule.onNodeWithText("My Report").performClick()
        rule.waitForIdle()
        val top = rule.onNodeWithTag("account-notification-toolbar").fetchSemanticsNode().boundsInRoot.bottom
        val bottom = rule.onNode(hasText("Home") and isSelectable()).fetchSemanticsNode().boundsInRoot.top
        var shot: Bitmap? = null
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        }
        val card = shot!!
        // Samples 56% of the way down the band between the toolbar and the Home tab; for example,
        // top 100 and bottom 700 give y = 436.
        val y = (top + (bottom - top) * 0.56f).toInt()
        // The two points on that row sit at 10% and 68% of the width, so a 1080-wide shot compares
        // x 108 with x 734.
        assertNotEquals(card.getPixel((card.width * 0.1f).toInt(), y), card.getPixel((card.width * 0.68f).toInt(), y))
    }

    @Test
    fun anEmptyPasswordGetsTheAppsMessageAndAWrongOneTheServicesMessage() {
        accountOnStandIn()
        ActivityScenario.launch(MainActivity::class.java)
        signIn("")
        // An empty password is rejected before any request, so this message comes from the app;
        // the next one comes from the server.
        waitFor("Enter your email and password.")
        signIn("not it")
        waitFor("The email or password is not right.")
    }

    @Test
    fun anUnpaidAccountSeesTheGateUntilItIsPaidAndTheAppComesBackToTheForeground() {
        val session = accountOnStandIn()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("first password")
        waitFor("Casework Field needs an active subscription")
        // No reminder access is handed on while the gate shows.
        assertNull(reminderAccess())
        CaseworkStandIn.markPaid(email)
        // Dropping to CREATED and back to RESUMED takes the activity through stop and start, the
        // foreground return after which the gate should let Home show.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        val roleIDs = session.roles.map { it.id }.toSet()
        // The session hands its access on after Home shows.
        rule.waitUntil(10_000) { reminderAccess() != null }
        // The expected value pairs the base URL and user id, joined with "|", with the set of the
        // session's role ids.
        assertEquals("${CaseworkStandIn.configuredBaseUrl}|${session.user.id}" to roleIDs, reminderAccess())
    }

    @Test
    fun theMailedResetLinkOpensTheResetFormAndSetsTheNewPassword() {
        accountOnStandIn()
        // A separate client asks for the reset, so the server mails a link to this account.
        runBlocking { MobileApiClient().requestPasswordReset(MobilePasswordResetRequestPayload(email)) }
        // single() fails the test unless exactly one mail went to this address.
        val body = CaseworkStandIn.mailTo(email).single().getValue("body").jsonPrimitive.content
        val link = Regex("casework-field://\\S+").find(body)!!.value
        // An implicit intent: it reaches MainActivity through the manifest's filter.
        ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        rule.onNodeWithText("New password").performTextReplacement("second password")
        rule.onNodeWithText("Confirm password").performTextReplacement("second password")
        rule.onNodeWithText("Set new password").performClick()
        waitFor("Your password has been changed.")
        signIn("second password")
        // The new password gets past sign-in but stops at the gate, because this account was never
        // marked paid.
        waitFor("Casework Field needs an active subscription")
    }
}
