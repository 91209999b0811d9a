/*
 * Exercises the My Report tab against a signed-in paid account. The first test creates an issue
 * through a separate client so there is something for the preview to list, then previews a North
 * Walsham report, saves it as a draft, reopens it and completes it. The second leaves the parish
 * unpicked, writes the overview for North Walsham and checks that the text survives saving and
 * reopening. Both tests reach the saved draft through the Drafts list and its "Open draft" button.
 */
package uk.h26.casework.field

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileLoginPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** The My Report tab from MainActivity against the stand-in, which renders the preview from the account's issues. */
@RunWith(RobolectricTestRunner::class)
class ReportsTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    @get:Rule
    val rule = caseworkComposeRule()

    @Test
    fun aParishReportIsPreviewedWithTheAccountsIssuesSavedAsADraftReopenedAndCompleted() {
        val account = CaseworkTestAccount()
        account.signedInPaid(rule)
        // The random title lets the preview be checked for this issue alone.
        val title = "Pothole ${UUID.randomUUID()}"
        runBlocking {
            val client = MobileApiClient()
            client.login(MobileLoginPayload(account.email, account.password, "device-2", "Test laptop"))
            val session = client.session()
            // single() fails unless the account has exactly one parish; its id places the issue
            // there, and category and location fill the other fields.
            val fields = listOf("parish_id" to session.parishes.single().id, "title" to title, "category" to "Roads", "location_text" to "Market Street")
            // A fresh UUID is passed with the session's CSRF token, as the other service calls in
            // these tests do.
            client.createIssue(fields, emptyList(), UUID.randomUUID().toString(), session.csrfToken)
        }
        rule.onNodeWithText("My Report").performClick()
        rule.onNodeWithText("New report").performClick()
        // Choosing North Walsham here is what the second test skips, and that is the case where
        // the per-parish overview fields appear.
        rule.onNodeWithText("North Walsham").performClick()
        rule.onNodeWithText("Preview report").performScrollTo().performClick()
        rule.waitForText(title)
        rule.onNodeWithText("Save draft").performScrollTo().performClick()
        rule.waitForText("Draft saved.")
        rule.onNodeWithText("Back to My Report").performScrollTo().performClick()
        rule.onNodeWithText("Drafts").performClick()
        rule.waitForText("Open draft")
        rule.onNodeWithText("Open draft").performClick()
        rule.waitForText(title)
        // "Save draft changes" appearing in place of "Save draft" shows the reopened draft is
        // being edited rather than started anew.
        rule.waitForText("Save draft changes")
        rule.onNodeWithText("Complete report").performScrollTo().performClick()
        rule.waitForText("Completed: Casework report: North Walsham")
        rule.waitForText("Completed 20")
    }

    @Test
    fun aWholeAreaDraftKeepsTheOverviewWrittenForEachParish() {
        CaseworkTestAccount().signedInPaid(rule)
        rule.onNodeWithText("My Report").performClick()
        rule.onNodeWithText("New report").performClick()
        rule.onNodeWithText("Preview report").performScrollTo().performClick()
        rule.waitForText("Overview for North Walsham")
        // Typing replaces the field's placeholder contents, and this text is what must come back
        // after reopening.
        rule.onNodeWithText("Overview for North Walsham").performScrollTo().performTextReplacement("Flooding on the Norwich Road")
        rule.onNodeWithText("Save draft").performScrollTo().performClick()
        rule.waitForText("Draft saved.")
        rule.onNodeWithText("Back to My Report").performScrollTo().performClick()
        rule.onNodeWithText("Drafts").performClick()
        rule.waitForText("Open draft")
        rule.onNodeWithText("Open draft").performClick()
        rule.waitForText("Flooding on the Norwich Road")
    }
}
