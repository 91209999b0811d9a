/*
 * Drives the Address tab of MainActivity under Robolectric against the CaseworkStandIn service and
 * checks contacts both on screen and on the service, read through a second client signed in as
 * another phone of the same account. Contacts made in the app are checked by polling the service,
 * with the compose rule idled on each poll so the app's coroutines can finish. One test registers
 * PhoneContacts as the contacts provider and returns the picker's result by hand, another links a
 * contact to an issue and checks the email intent. Cleanup waits for the app's queued contact
 * changes to be sent, then clears the account's data on the device.
 */
package uk.h26.casework.field

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.work.FieldWorkViewModel
import uk.h26.casework.standin.CaseworkStandIn

/** The Address tab from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    /**
     * The annotation goes on the getter because JUnit finds rules through public fields or
     * getters.
     */
    @get:Rule
    val rule = caseworkComposeRule()

    /**
     * A new instance per test method gives each test its own account and lazily signed-in client.
     */
    private val account = CaseworkTestAccount()
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * A test ends once the app's view model has sent its contact changes (each sync's last write
     * empties the queue), so no late sync writes a contact list over the next test's. Its data is
     * cleared through its repository's context: the view model factory keeps the application of
     * the JVM's first test, whose contact cache the later tests share.
     */
    @After
    fun clearDeviceData() {
        lateinit var repository: FieldRepository
        // ViewModelProvider on the live activity returns the FieldWorkViewModel the app is using,
        // so its repository sees the app's own queue.
        scenario.onActivity { repository = ViewModelProvider(it)[FieldWorkViewModel::class.java].repository }
        rule.waitUntil(30_000) {
            rule.waitForIdle()
            // Checked after each idle pass; true once no contact change is left waiting to be
            // sent.
            repository.pendingContactMutations().isEmpty()
        }
        runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(repository.context) }
    }

    /** The same account's client on another phone, signed in on the stand-in. */
    private val otherPhone by lazy {
        // Lazy, so the login happens on first use, after signedInPaid has made the account; it
        // signs in under its own device id and label.
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Other phone")) } }
    }

    private fun contactOnService(name: String, email: String) = runBlocking {
        // Only the name and email are filled, other fields blank; returns the contact the service
        // made.
        otherPhone.createContact(MobileContactPayload(name, "", email, "", "", "", "", notes = ""), otherPhone.session().csrfToken).contact
    }

    private fun contactsOnService() = runBlocking { otherPhone.fetchContacts().contacts }

    /** The app's coroutines resume on the main looper, which only the rule's idling drains. */
    private fun waitForService(check: (List<RemoteContact>) -> Boolean) = rule.waitUntil(30_000) {
        rule.waitForIdle()
        // Each poll fetches the whole contact list, so check sees the service's current state.
        check(contactsOnService())
    }

    /** Pulls what the other phone made (or sends what waits, with "Sync now"), from the Sync capture flow. */
    private fun syncNow(button: String = "Refresh from server", done: String = "Refreshed.") {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText(button).performClick()
        rule.waitForText(done, 30_000)
        rule.onNodeWithContentDescription("Back").performClick()
    }

    /**
     * Scrolls first so buttons below the visible part of a form can still be clicked.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun openAddressTab() {
        rule.onNodeWithText("Address").performClick()
        rule.waitForText("Search contacts")
    }

    @Test
    fun theAddressBookListsTheServicesContactsFindsOneBySearchAndOpensIt() {
        scenario = account.signedInPaid(rule)
        contactOnService("Ann Example", "ann@example.org")
        contactOnService("Bob Sample", "bob@example.org")
        // The pull at sign-in has loaded the book already, so the new contacts come with a sync.
        syncNow()
        openAddressTab()
        rule.waitForText("Bob Sample")
        // The only text field on the tab is the search box; onNode fails if more than one matches.
        rule.onNode(hasSetTextAction()).performTextReplacement("ann")
        // Waiting for Bob to drop out shows the search has filtered the list.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Bob Sample").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Ann Example").performClick()
        // All contacts appears once the contact's own page is open.
        rule.waitForText("All contacts")
        rule.onNodeWithText("ann@example.org").assertExists()
    }

    private fun newContact(name: String, email: String) {
        rule.onNodeWithText("New contact").performClick()
        rule.onNodeWithText("Name").performTextReplacement(name)
        rule.onNodeWithText("Email").performTextReplacement(email)
        click("Save contact")
        // Saving returns to the list, which Search contacts marks.
        rule.waitForText("Search contacts")
    }

    @Test
    fun twoContactsAreCreatedAndOneIsFoundEditedAndDeletedOnTheService() {
        scenario = account.signedInPaid(rule)
        openAddressTab()
        newContact("Cara Field", "cara@example.org")
        newContact("Dan Other", "dan@example.org")
        // Equality with a list also checks order, Cara before Dan.
        waitForService { contacts -> contacts.map { it.name } == listOf("Cara Field", "Dan Other") }
        rule.onNode(hasSetTextAction()).performTextReplacement("cara")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Dan Other").fetchSemanticsNodes().isEmpty() }
        editAndDelete("Cara Field", remaining = listOf("Dan Other"))
    }

    /** Opens the contact, gives it a phone number, then deletes it, each change waited for on the service. */
    private fun editAndDelete(name: String, remaining: List<String>) {
        click(name)
        click("Edit")
        rule.onNodeWithText("Phone").performTextReplacement("01692 400000")
        click("Save contact")
        // The edit counts as sent only when the service holds the new phone number for this name.
        waitForService { contacts -> contacts.any { it.name == name && it.phone == "01692 400000" } }
        click("Delete")
        rule.onNodeWithText("Delete contact").performClick()
        // Deleting leaves exactly the remaining names, so only this contact was removed.
        waitForService { contacts -> contacts.map { it.name } == remaining }
    }

    @Test
    fun aContactSavedWhileTheServiceIsUnreachableWaitsAndTheNextSyncSendsIt() {
        scenario = account.signedInPaid(rule)
        openAddressTab()
        // The book is loaded (a new account's is empty) before the service goes.
        rule.waitForText("No contacts yet.", 30_000)
        // Everything in the block runs while the service refuses connections, as the Connection
        // refused message shows.
        CaseworkStandIn.unreachableDuring {
            newContact("Gil Offline", "gil@example.org")
            // This sync waits for the one the save started, so its failure means both failed.
            syncNow("Sync now", "Connection refused")
        }
        // Waiting to sync marks the contact that was saved but not sent.
        rule.waitForText("Waiting to sync")
        syncNow("Sync now", "Sync complete.")
        waitForService { contacts -> contacts.map { it.name } == listOf("Gil Offline") }
        // Once the send has worked, the waiting mark goes.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Waiting to sync").fetchSemanticsNodes().isEmpty() }
        editAndDelete("Gil Offline", remaining = emptyList())
    }

    @Test
    fun aPhoneContactPickedInTheContactsAppIsImportedWithItsDetails() {
        scenario = account.signedInPaid(rule)
        // Registers PhoneContacts under the real contacts authority, so the app's lookups of the
        // picked contact reach it.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        openAddressTab()
        rule.onNodeWithText("Import from phone").performClick()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, picker.intent.action)
            // PhoneContacts returns the URI's last path segment as the contact's id, so id 7 comes
            // back unchanged.
            val picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)
            // Delivers RESULT_OK with the picked URI as if the picker had returned it.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        rule.waitForText("Dee Phone")
        click("Save contact")
        waitForService { contacts -> contacts.any { it.name == "Dee Phone" } }
        // single also checks that only this contact exists on the service.
        val saved = contactsOnService().single()
        assertEquals(
            listOf("Parish Council", "dee@example.org", "01692 111111", "01692 222222", "1 Mill Lane"),
            listOf(saved.organisation, saved.email, saved.phone, saved.secondaryPhone, saved.address),
        )
    }

    @Test
    fun aContactLinkedToAnIssueOpensFromItWithItsHistoryAFollowUpEmailAndTheWayBack() {
        scenario = account.signedInPaid(rule)
        contactOnService("Eve Linked", "eve@example.org")
        // The issue is placed in the first parish of the account's session, with enough fields to
        // show in Logs.
        val fields = listOf("parish_id" to runBlocking { otherPhone.session().parishes.first().id }, "title" to "Broken bench", "summary" to "Slats missing", "category" to "Potholes", "location_text" to "The Green")
        runBlocking { otherPhone.createIssue(fields, emptyList(), UUID.randomUUID().toString(), otherPhone.session().csrfToken) }
        syncNow()
        rule.waitForText("Logs")
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText("Broken bench")
        rule.onNodeWithText("Broken bench").performClick()
        click("Link contact")
        click("Link Eve Linked")
        // The contact's own button appearing shows the link was made.
        waitForLinked("Eve Linked")
        click("Eve Linked")
        rule.waitForText("Follow up")
        rule.onNodeWithText("Broken bench", substring = true).assertExists()
        click("Follow up")
        scenario.onActivity { activity ->
            val email = shadowOf(activity).nextStartedActivity
            // Follow up starts an ACTION_SENDTO intent whose scheme-specific part is the contact's
            // address.
            assertEquals(Intent.ACTION_SENDTO to "eve@example.org", email.action to email.data!!.schemeSpecificPart)
            assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Broken bench"))
        }
        click("Back to the issue")
        // Back to the issue returns to a page that still shows the linked contact.
        waitForLinked("Eve Linked")
    }

    /** The linked contact's own button, named as the contact. */
    private fun waitForLinked(name: String) = rule.waitUntil(30_000) { rule.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
}

/** The phone's contacts as the picker's grant reads them: the picked contact and its data rows. */
class PhoneContacts : ContentProvider() {
    /**
     * Five data rows as MIME type and value pairs; the two phone rows map to the primary and
     * secondary numbers in this order.
     */
    private val rows = listOf(
        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE to "Parish Council",
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE to "dee@example.org",
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE to "01692 111111",
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE to "01692 222222",
        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE to "1 Mill Lane",
    )

    /**
     * A URI whose first path segment is data gets all five rows, whatever the selection; any other
     * URI gets one row of its last path segment and the name Dee Phone.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        if (uri.pathSegments.first() == "data") {
            // Each row fills two columns, so the caller's projection must name exactly two, or
            // addRow throws.
            MatrixCursor(projection).apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }
        } else {
            MatrixCursor(projection).apply { addRow(arrayOf(uri.lastPathSegment, "Dee Phone")) }
        }

    /**
     * Writes change nothing: insert returns null, and delete and update report no rows changed.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
