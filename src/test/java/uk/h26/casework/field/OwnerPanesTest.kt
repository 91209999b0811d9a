/*
 * Checks which Account panes a workspace owner gets. A freshly signed-in account has none of the
 * owner panes until CaseworkStandIn.markOwner promotes it and becomeOwner cycles the activity so
 * that the session is read again. Each test then opens one pane through openAccountPane and works
 * through it: Billing shows unpaid, Access management grants and revokes a trial for a second
 * account, and Invites creates and revokes a demo invite. becomeOwner needs the ActivityScenario
 * that signedInPaid returns, so signing in always comes first.
 */
package uk.h26.casework.field

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.standin.CaseworkStandIn

/** The workspace owner's Access, Invites and Billing panes from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OwnerPanesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val owner = CaseworkTestAccount()

    /** The stand-in makes the account its workspace's owner; the app reads the session again when it comes back. */
    private fun becomeOwner(scenario: ActivityScenario<MainActivity>) {
        CaseworkStandIn.markOwner(owner.email)
        // Stepping down to CREATED and back to RESUMED is the return that makes the app read the
        // session again; without it the new owner status would not reach the screen.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
    }

    private fun openAccountPane(title: String) {
        rule.onNodeWithContentDescription("Account").performClick()
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
    }

    @Test
    fun aNonOwnerSeesNoOwnerPanesAndTheOwnerSeesItsBillingUnpaid() {
        // The scenario is kept so that becomeOwner can cycle the same activity later.
        val scenario = owner.signedInPaid(rule)
        rule.onNodeWithContentDescription("Account").performClick()
        // Waiting for Roles confirms the account screen has loaded, so the absence checks below
        // cannot pass merely on an empty screen.
        rule.waitForText("Roles")
        // onAllNodesWithText is used because it yields an empty list for a missing label, where
        // onNodeWithText would fail the lookup.
        listOf("Access management", "Invites", "Billing").forEach {
            assertTrue(rule.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty())
        }
        becomeOwner(scenario)
        rule.waitForText("Billing")
        rule.onNodeWithText("Billing").performClick()
        rule.waitForText("Billing: unpaid")
    }

    @Test
    fun anOwnerGrantsAUserAccessAndRevokesIt() {
        // The second account is made with create() rather than signedInPaid, so it is only the
        // user the owner acts on; its email is what the pane lists.
        val user = CaseworkTestAccount().also { it.create() }
        becomeOwner(owner.signedInPaid(rule))
        openAccountPane("Access management")
        rule.waitForText(user.email)
        rule.onNodeWithText(user.email).performScrollTo().performClick()
        // "Trial" selects the kind of access to grant, which the "Trial granted" line then
        // reports.
        rule.onNodeWithText("Trial").performScrollTo().performClick()
        rule.onNodeWithText("Grant access").performScrollTo().performClick()
        rule.waitForText("Access granted to ${user.email}.")
        rule.waitForText("Trial granted")
        rule.onNodeWithText("Revoke access").performScrollTo().performClick()
        rule.waitForText("Access revoked for ${user.email}.")
    }

    @Test
    fun anOwnerCreatesAnInviteAndRevokesIt() {
        becomeOwner(owner.signedInPaid(rule))
        openAccountPane("Invites")
        // A random invitee address makes each run's invite new.
        rule.onNodeWithText("Invitee email").performTextReplacement("invitee-${UUID.randomUUID()}@example.org")
        rule.onNodeWithText("Demo").performClick()
        rule.onNodeWithText("Create invite").performScrollTo().performClick()
        rule.waitForText("Invite created: https://")
        rule.onNodeWithText("Revoke invite").performScrollTo().performClick()
        rule.waitForText("Invite revoked.")
        // The revoked invite's entry shows its state together with the demo kind chosen earlier.
        rule.waitForText("Revoked · demo")
    }
}
