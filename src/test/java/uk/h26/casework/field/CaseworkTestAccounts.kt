package uk.h26.casework.field

import android.os.Looper
import android.os.MessageQueue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.model.MobileParishSetupPayload
import uk.h26.casework.field.core.model.MobileSessionResponse
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Accounts made on the stand-in for tests that drive the app from MainActivity. */
internal class CaseworkTestAccount(val email: String = "cllr-${UUID.randomUUID()}@example.org") {
    /**
     * Tests that sign in with the literal "first password" rely on this value.
     */
    val password = "first password"

    /** Signs up on the stand-in and sets the division up, so the account needs no role setup; its session answer. */
    fun create(): MobileSessionResponse = runBlocking {
        // A client of its own, separate from the app's session.
        val client = MobileApiClient()
        client.signUp(MobileSignupPayload("Ward casework", email, password, password, "device-1", "Test phone"))
        // The CSRF token comes from a session read right after sign-up.
        client.setUpParishes(MobileParishSetupPayload(listOf("North Walsham"), "north-walsham-east"), client.session().csrfToken)
        // Read again after the parish setup, so the answer holds the roles that setup made.
        client.session()
    }

    fun signIn(rule: ComposeTestRule, password: String = this.password) {
        // Replacing the text rather than typing means a second sign-in after a failed one does not
        // append to the old input.
        rule.onNodeWithText("Email").performTextReplacement(email)
        rule.onNodeWithText("Password").performTextReplacement(password)
        rule.onNodeWithText("Sign in").performClick()
    }

    /** A paid account, signed in from MainActivity and showing the Home tab. */
    fun signedInPaid(rule: ComposeTestRule): ActivityScenario<MainActivity> {
        create()
        // Paid before launch, so the first sign-in gets past the subscription gate.
        CaseworkStandIn.markPaid(email)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn(rule)
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }
}

/**
 * Matches a substring and waits up to 30 s by default.
 */
internal fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 30_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/**
 * The compose rule of the tests that start the app from MainActivity: createEmptyComposeRule()'s,
 * with the app's effects run on the main thread, as on a phone. The default test dispatcher resumes
 * an effect on the thread its background call ended on, and the state it loaded was written there,
 * with the snapshot's apply notifications, while the main thread wrote and sent its own: Compose
 * now and then lost that change, and a pane never showed what it had loaded. Here an effect's turns
 * wait in the test dispatcher and run whenever the main looper is idle.
 * Each test also ends by running what the app has posted to the main looper, which Robolectric drops
 * before the next test. The session's DataStore is one per process and runs an edit's change on the
 * caller's thread; an edit whose turn was dropped held up every later edit in the JVM, and with it
 * each later sign-in, role and trusted-device action, which stayed busy.
 */
@OptIn(ExperimentalTestApi::class)
internal fun caseworkComposeRule(): ComposeTestRule = StandardTestDispatcher().let { effects ->
    val rule = createEmptyComposeRule(effects)
    // Everything except apply is delegated to the empty rule.
    object : ComposeTestRule by rule {
        override fun apply(base: Statement, description: Description): Statement = rule.apply(
            object : Statement() {
                override fun evaluate() {
                    // Returning true keeps the handler for every later idle, not only the first.
                    val effectTurns = MessageQueue.IdleHandler { effects.scheduler.runCurrent(); true }
                    // Registered before the test body runs, so effects launched from the first
                    // screen on get their turns.
                    Looper.getMainLooper().queue.addIdleHandler(effectTurns)
                    try {
                        base.evaluate()
                    } finally {
                        // Idled before the handler is removed, so effects queued during this last
                        // pass still run.
                        shadowOf(Looper.getMainLooper()).idle()
                        Looper.getMainLooper().queue.removeIdleHandler(effectTurns)
                    }
                }
            },
            description,
        )
    }
}
