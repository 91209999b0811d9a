/*
 * Tests the Imported mail screen, reached from the Account menu, against CaseworkStandIn, which is
 * started once before the class runs. Both tests sign in a paid account, open the screen through
 * openImportedMail and press Copy address, then read that address back from the system clipboard.
 * The first test forwards two mails to the address, saves one resulting draft as an enquiry and
 * discards the other. The second asks for a new address and waits until a different one is shown.
 * After each test, account-bound device data is cleared.
 */
package uk.h26.casework.field

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.standin.CaseworkStandIn

/** Imported mail from the Account menu, with mail forwarded to the account's import address on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ImportedMailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Eight characters taken from a fresh random UUID, added to mail subjects so this run's drafts
     * are told apart from any others on the shared service.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    private fun openImportedMail() {
        rule.onNodeWithContentDescription("Account").performClick()
        rule.waitForText("Imported mail")
        rule.onNodeWithText("Imported mail").performClick()
        // Waiting for the address suffix makes sure the address has loaded before a test presses
        // Copy address.
        rule.waitForText("@import.casework.invalid")
    }

    /** The copied address is the one mail is forwarded to; one draft becomes an enquiry that opens, the other is discarded. */
    @Test
    fun aForwardedDraftBecomesAnEnquiryThatOpensAndAnotherIsDiscarded() {
        CaseworkTestAccount().signedInPaid(rule)
        openImportedMail()
        rule.onNodeWithText("Copy address").performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The address is read from the first clip item; if nothing was copied, primaryClip is null
        // and the !! fails the test there.
        val address = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // Both mails go to the copied address, so each arriving draft proves the copy step gave
        // the real import address.
        CaseworkStandIn.forwardMail(address, "Blocked drain $tag", "The drain on Mill Lane is blocked.")
        CaseworkStandIn.forwardMail(address, "Newsletter $tag", "Nothing to log.")
        rule.onNodeWithText("Refresh").performClick()
        // The count of two shows that both forwarded mails arrived as drafts after Refresh.
        rule.waitForText("Drafts (2)")
        rule.onNodeWithText("Blocked drain $tag").performClick()
        rule.onNodeWithText("Save record").performScrollTo().performClick()
        rule.waitForText("Enquiry saved.")
        rule.onNodeWithText("Open record").performScrollTo().performClick()
        // The enquiry made on the service has synced and opens with its reference.
        rule.waitUntil(60_000) {
            rule.waitForIdle()
            // Substring match, because only the reference prefix is known; the wait re-idles the
            // UI on each poll for up to 60 seconds.
            rule.onAllNodes(hasText("Reference UP-", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithContentDescription("Back").performClick()
        // The saved draft has left the list, so the count drops from two to one.
        rule.waitForText("Drafts (1)")
        rule.onNodeWithText("Newsletter $tag").performClick()
        rule.onNodeWithText("Discard draft").performScrollTo().performClick()
        rule.waitForText("No imported mail waits for review.")
        // Checks that no node with the newsletter subject is left, beyond the empty-list message
        // shown above.
        assertTrue(rule.onAllNodes(hasText("Newsletter $tag")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theImportAddressIsChanged() {
        CaseworkTestAccount().signedInPaid(rule)
        openImportedMail()
        rule.onNodeWithText("Copy address").performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val old = clipboard.primaryClip!!.getItemAt(0).text.toString()
        rule.onNodeWithText("Change address").performClick()
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            // A node passes when its semantics text still contains "import-" but no longer
            // contains the old copied address, which shows that a new address has replaced it.
            rule.onAllNodes(hasText("@import.casework.invalid", substring = true)).fetchSemanticsNodes()
                .any { node -> node.config.toString().let { "import-" in it && old !in it } }
        }
    }
}
