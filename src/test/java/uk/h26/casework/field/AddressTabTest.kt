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
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The Address tab from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AddressTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val account = CaseworkTestAccount()

    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(ApplicationProvider.getApplicationContext()) }

    /** The same account's client on another phone, signed in on the stand-in. */
    private val otherPhone by lazy {
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Other phone")) } }
    }

    private fun contactOnService(name: String, email: String) = runBlocking {
        otherPhone.createContact(MobileContactPayload(name, "", email, "", "", "", "", notes = ""), otherPhone.session().csrfToken).contact
    }

    private fun contactsOnService() = runBlocking { otherPhone.fetchContacts().contacts }

    /** The app's coroutines resume on the main looper, which only the rule's idling drains. */
    private fun waitForService(check: (List<RemoteContact>) -> Boolean) = rule.waitUntil(10_000) {
        rule.waitForIdle()
        check(contactsOnService())
    }

    /** Pulls what the other phone made, from the Sync capture flow. */
    private fun syncNow() {
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Refresh from server").performClick()
        rule.waitForText("Refreshed.")
        rule.onNodeWithContentDescription("Back").performClick()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun openAddressTab() {
        rule.onNodeWithText("Address").performClick()
        rule.waitForText("Search contacts")
    }

    @Test
    fun theAddressBookListsTheServicesContactsFindsOneBySearchAndOpensIt() {
        account.signedInPaid(rule)
        contactOnService("Ann Example", "ann@example.org")
        contactOnService("Bob Sample", "bob@example.org")
        // The pull at sign-in has loaded the book already, so the new contacts come with a sync.
        syncNow()
        openAddressTab()
        rule.waitForText("Bob Sample")
        rule.onNode(hasSetTextAction()).performTextReplacement("ann")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Bob Sample").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Ann Example").performClick()
        rule.waitForText("All contacts")
        rule.onNodeWithText("ann@example.org").assertExists()
    }

    @Test
    fun aPhoneContactPickedInTheContactsAppIsImportedWithItsDetails() {
        val scenario = account.signedInPaid(rule)
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        openAddressTab()
        rule.onNodeWithText("Import from phone").performClick()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_PICK, picker.intent.action)
            val picked = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        rule.waitForText("Dee Phone")
        click("Save contact")
        waitForService { contacts -> contacts.any { it.name == "Dee Phone" } }
        val saved = contactsOnService().single()
        assertEquals(
            listOf("Parish Council", "dee@example.org", "01692 111111", "01692 222222", "1 Mill Lane"),
            listOf(saved.organisation, saved.email, saved.phone, saved.secondaryPhone, saved.address),
        )
    }

    @Test
    fun aContactLinkedToAnIssueOpensFromItWithItsHistoryAFollowUpEmailAndTheWayBack() {
        val scenario = account.signedInPaid(rule)
        contactOnService("Eve Linked", "eve@example.org")
        val fields = listOf("parish_id" to runBlocking { otherPhone.session().parishes.first().id }, "title" to "Broken bench", "summary" to "Slats missing", "category" to "Potholes", "location_text" to "The Green")
        runBlocking { otherPhone.createIssue(fields, emptyList(), UUID.randomUUID().toString(), otherPhone.session().csrfToken) }
        syncNow()
        rule.waitForText("Logs")
        rule.onNodeWithText("Logs").performClick()
        rule.waitForText("Broken bench")
        rule.onNodeWithText("Broken bench").performClick()
        click("Link Eve Linked")
        rule.waitForText("Unlink Eve Linked")
        click("Eve Linked")
        rule.waitForText("Follow up")
        rule.onNodeWithText("Broken bench", substring = true).assertExists()
        click("Follow up")
        scenario.onActivity { activity ->
            val email = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO to "eve@example.org", email.action to email.data!!.schemeSpecificPart)
            assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Broken bench"))
        }
        click("Back to the issue")
        rule.waitForText("Unlink Eve Linked")
    }
}

/** The phone's contacts as the picker's grant reads them: the picked contact and its data rows. */
class PhoneContacts : ContentProvider() {
    private val rows = listOf(
        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE to "Parish Council",
        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE to "dee@example.org",
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE to "01692 111111",
        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE to "01692 222222",
        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE to "1 Mill Lane",
    )

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        if (uri.pathSegments.first() == "data") {
            MatrixCursor(projection).apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }
        } else {
            MatrixCursor(projection).apply { addRow(arrayOf(uri.lastPathSegment, "Dee Phone")) }
        }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
