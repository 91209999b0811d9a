package uk.h26.casework.field

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.model.RemoteIssueDetail
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** An issue opened from a reminder in the app, worked on against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class IssueDetailScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val account = CaseworkTestAccount()
    /** The account's own client beside the app's, for what a test sets up or checks on the service. */
    private val client = MobileApiClient()
    private val csrfToken: String by lazy {
        account.create()
        CaseworkStandIn.markPaid(account.email)
        runBlocking {
            client.login(MobileLoginPayload(account.email, account.password, "device-2", "Test set-up"))
            client.session().csrfToken
        }
    }

    private fun serviceIssue(title: String = "Pothole ${UUID.randomUUID()}"): RemoteIssueDetail = runBlocking {
        val fields = listOf("title" to title, "summary" to "Deep hole by the bus stop", "category" to "Potholes", "location_text" to "Mill Lane")
        client.createIssue(fields, emptyList(), UUID.randomUUID().toString(), csrfToken).issue
    }

    /** Pulls the account's records onto the phone as the Sync flow does, then opens the issue as its reminder does. */
    private fun open(issue: RemoteIssueDetail) {
        runBlocking { FieldRepository(CaseworkDatabase.get(context).dao(), context).refreshFromServer(client) }
        val intent = Intent(context, MainActivity::class.java)
            .putExtra("destination_kind", "issue")
            .putExtra("destination_local_id", issue.id)
        ActivityScenario.launch<MainActivity>(intent)
        account.signIn(rule)
        rule.waitForText(issue.title)
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    private fun onService(issue: RemoteIssueDetail) = runBlocking { client.fetchIssueDetail(issue.id).issue }

    @Test
    fun theStatusChangesOnTheService() {
        val issue = serviceIssue().also(::open)
        click("Resolved")
        rule.waitForText("Status: resolved")
        assertEquals("resolved", onService(issue).status)
    }

    @Test
    fun aNoteIsKeptOnThePhoneUntilItSyncs() {
        open(serviceIssue())
        type("New note", "Reported to highways")
        click("Add note")
        rule.waitForText("Reported to highways (waiting to sync)")
    }

    @Test
    fun anActionIsAddedUpdatedAndDone() {
        val issue = serviceIssue().also(::open)
        type("New action", "Chase highways")
        click("Add action")
        rule.waitForText("Chase highways (todo)")
        type("Update on Chase highways", "Rang the depot")
        click("Add update")
        rule.waitForText("Rang the depot")
        click("Mark Chase highways done")
        rule.waitForText("Chase highways (done)")
        assertEquals(listOf("Rang the depot"), onService(issue).actions!!.single().updates!!.map { it.summary })
    }

    @Test
    fun anArchivedIssueClosesAndLeavesTheServicesLiveRecords() {
        val issue = serviceIssue().also(::open)
        click("Archive")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Home") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(runCatching { onService(issue) }.isFailure)
    }
}
