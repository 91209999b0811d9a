/*
 * Checks that an email forwarded to the account's import address shows in the toolbar's
 * notifications centre and, once reviewed, is added to the enquiry it names, attachment and all. A
 * second MobileApiClient, logged in as the same account under another device name, creates the
 * enquiry and later reads it back, and CaseworkStandIn.forwardMail delivers the mail.
 * Robolectric's shadow of the application catches the viewer intent that the preview starts. The
 * @After cleaner wipes account-bound local data, so the next test starts with none.
 */
package uk.h26.casework.field

import android.app.Application
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The notifications centre from the toolbar, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotificationCentreTest {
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
     * An eight-character random tag keeps this run's enquiry summary distinct from any others.
     */
    private val tag = UUID.randomUUID().toString().take(8)

    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /** The account's own client, signed in beside the app's. */
    private val service by lazy {
        // Being lazy, the login runs only when the test body first touches service, after
        // account.signedInPaid(rule) has run; "device-2" keeps this client's session apart from
        // the app's own.
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop")) } }
    }

    /** An email forwarded about an enquiry is added to it with its attachment, which opens in a viewer; the count follows. */
    @Test
    fun aForwardedEmailWithAnAttachmentIsAddedToItsEnquiry() {
        account.signedInPaid(rule)
        val enquiry = runBlocking {
            // A fresh UUID is passed on each call, together with the session's CSRF token and an
            // empty second list; the returned update supplies the id and caseworkReference used
            // below.
            service.createUpdate(listOf("record_kind" to "resident_contact", "summary" to "Streetlight out $tag"), emptyList(), UUID.randomUUID().toString(), service.session().csrfToken).update
        }
        val address = runBlocking { service.session().emailImport!!.address }
        // The subject carries the enquiry's caseworkReference. The attachment Triple is file name,
        // MIME type and bytes.
        CaseworkStandIn.forwardMail(address, "Re: ${enquiry.caseworkReference} streetlight", "It is still out.", listOf(Triple("pole.txt", "text/plain", "pole 12".toByteArray())))
        rule.onNodeWithContentDescription("Notifications").performClick()
        // A count of one means the forwarded mail is the account's only notification.
        rule.waitForText("Notifications (1)")
        rule.onNodeWithText("Re: ${enquiry.caseworkReference} streetlight").performClick()
        rule.waitForText("Include pole.txt")
        // The review sheet is taller than the screen; its buttons are pressed through their click action.
        rule.onNodeWithText("Preview attachment").performSemanticsAction(SemanticsActions.OnClick)
        // Polls for up to 30 seconds until the preview has started an activity; waitForIdle inside
        // the loop lets pending UI work run between checks.
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            shadowOf(context).peekNextStartedActivity() != null
        }
        // nextStartedActivity consumes the intent that was only peeked at above; its type must
        // match the attachment's text/plain.
        assertEquals("text/plain", shadowOf(context).nextStartedActivity.type)
        // The scroll container is picked as the one holding "Include pole.txt", so the review
        // sheet scrolls and not some other list.
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Include pole.txt"))).performScrollToNode(hasText("Add email to record"))
        rule.onNodeWithText("Add email to record").performSemanticsAction(SemanticsActions.OnClick)
        // The count falling to zero shows the notification was cleared once the email was added.
        rule.waitForText("Notifications (0)")
        // single() fails unless the enquiry now holds exactly one entry.
        val entry = runBlocking { service.fetchUpdateDetail(enquiry.id).update.entries.single() }
        assertTrue(entry.body.contains("It is still out."))
        assertEquals(listOf("pole.txt"), entry.attachments.orEmpty().map { it.originalName })
    }
}
