package uk.h26.casework.field

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileLoginPayload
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

    /** The same account's client on another phone, signed in on the stand-in. */
    private val otherPhone by lazy {
        MobileApiClient().also { runBlocking { it.login(MobileLoginPayload(account.email, account.password, "device-2", "Other phone")) } }
    }

    private fun contactOnService(name: String, email: String) = runBlocking {
        otherPhone.createContact(MobileContactPayload(name, "", email, "", "", "", "", notes = ""), otherPhone.session().csrfToken).contact
    }

    private fun contactsOnService() = runBlocking { otherPhone.fetchContacts().contacts }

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
        rule.onNodeWithContentDescription("Capture").performClick()
        rule.onNodeWithText("Sync").performClick()
        rule.onNodeWithText("Sync now").performClick()
        rule.waitForText("Sync complete.")
        rule.onNodeWithContentDescription("Back").performClick()
        openAddressTab()
        rule.waitForText("Bob Sample")
        rule.onNode(hasSetTextAction()).performTextReplacement("ann")
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Bob Sample").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Ann Example").performClick()
        rule.waitForText("All contacts")
        rule.onNodeWithText("ann@example.org").assertExists()
    }
}
