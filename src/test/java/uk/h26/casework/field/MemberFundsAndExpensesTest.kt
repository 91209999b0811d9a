/*
 * Drives the Member Funds and Expenses Log panes from the Account screen under Robolectric against
 * the CaseworkStandIn server, then checks the rows those saves leave in the local database.
 * Amounts are typed in pounds on screen and read back in pence from the database. Account-bound
 * data is cleared after each test. A random tag in fund names, purposes and the receipt file name
 * keeps each run's records apart.
 */
package uk.h26.casework.field

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.standin.CaseworkStandIn

/** The Member Funds and Expenses Log panes from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MemberFundsAndExpensesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val tag = UUID.randomUUID().toString().take(8)

    private fun openAccountPane(title: String) {
        rule.onNodeWithContentDescription("Account").performClick()
        // The pane's row is waited for before it is clicked.
        rule.waitForText(title)
        rule.onNodeWithText(title).performClick()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextReplacement(text)

    /** The database is one per JVM, so the records made here must not reach the next test class. */
    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /**
     * Adds one allocation with the status chosen from the menu, and returns only once the row
     * shows and the form has closed.
     */
    private fun allocate(recipient: String, amount: String, status: String) {
        click("Add allocation")
        type("Recipient", recipient)
        type("Purpose", "Community grant")
        type("Amount (£)", amount)
        // The status menu is opened by its label, which reads planned on a new allocation form.
        click("Status: planned")
        rule.onNodeWithText(status).performClick()
        click("Save allocation")
        rule.waitForText("$recipient: Community grant")
        // The form closes once the allocation is queued and synced.
        rule.waitForText("Add allocation")
    }

    @Test
    fun aFundGetsTwoAllocationsAndShowsWhatRemainsAsTheServiceCountsIt() {
        CaseworkTestAccount().signedInPaid(rule)
        openAccountPane("Member Funds")
        val name = "Locality budget $tag"
        type("Fund name", name)
        type("Financial year", "2026/27")
        click("Save fund")
        // The first save, made without a starting amount, is expected to be refused with
        // AMOUNT_MESSAGE. The second save goes through.
        rule.waitForText(AMOUNT_MESSAGE)
        type("Starting amount (£)", "1000")
        click("Save fund")
        rule.waitForText("Remaining £1000.00 of £1000.00")
        allocate("Village hall", "250.50", "committed")
        allocate("Scout group", "99.50", "withdrawn")
        // 1,000 − 250.50 = 749.50, so the withdrawn 99.50 is not taken off what remains.
        rule.waitForText("Remaining £749.50 of £1000.00")
        // Each save synced at once, so the service's own totals came back into the fund.
        rule.waitUntil(10_000) { runBlocking { fund(name).remainingPence == 74_950 } }
        // The amounts £250.50 and £99.50 are stored as 25,050 and 9,950 pence.
        assertEquals(listOf(25_050, 9_950), listOf(fund(name).committedPence, fund(name).withdrawnPence))
    }

    /**
     * Calling first() reads the current list once, and single fails if no fund, or more than one,
     * has the name.
     */
    private fun fund(name: String) = runBlocking { CaseworkDatabase.get(context).dao().observeMemberFunds().first().single { it.name == name } }

    /** The photo picker hands back a real small JPEG. */
    private fun pickReceipt(scenario: ActivityScenario<MainActivity>) {
        // An 8×8 RGB image is written as a JPEG by the desktop ImageIO, since the tests run on the
        // JVM.
        val photo = File(context.cacheDir, "receipt-$tag.jpg").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        click("Add photo")
        // Idling first lets the picker request be started before it is read back.
        rule.waitForIdle()
        scenario.onActivity { activity ->
            val shadow = shadowOf(activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        // The Photo 1: label confirms that the receipt was attached.
        rule.waitForText("Photo 1:")
    }

    private fun expense(purpose: String) =
        runBlocking { CaseworkDatabase.get(context).dao().observeExpenses().first().single { it.purpose == purpose } }

    @Test
    fun anExpenseWithAReceiptPhotoIsLoggedEditedAndArchived() {
        val scenario = CaseworkTestAccount().signedInPaid(rule)
        openAccountPane("Expenses Log")
        val purpose = "Train to county hall $tag"
        type("Purpose", purpose)
        type("Category", "Travel")
        type("Amount (£)", "12.40")
        pickReceipt(scenario)
        click("Save expense")
        // The message shows once the expense is queued and synced.
        rule.waitForText("Expense saved.", 30_000)
        val saved = expense(purpose)
        // A remote ID shows that the service accepted the expense.
        assertNotNull(saved.remoteID)
        rule.waitForText("$purpose · £12.40")
        rule.waitForText("Receipts: 1")
        click("Edit expense")
        type("Amount (£)", "15")
        click("Save expense")
        // The amount typed as 15 shows with two decimals.
        rule.waitForText("$purpose · £15.00", 30_000)
        click("Archive expense")
        // Archiving hides every node that contains the purpose.
        rule.waitUntil(30_000) { rule.onAllNodes(hasText(purpose, substring = true)).fetchSemanticsNodes().isEmpty() }
        // The row stays in the database, found by its local ID, with archivedAt set.
        assertNotNull(runBlocking { CaseworkDatabase.get(context).dao().expenseByLocalID(saved.localID)?.archivedAt })
    }
}
