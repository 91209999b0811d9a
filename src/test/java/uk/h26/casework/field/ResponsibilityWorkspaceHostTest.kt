/*
 * Tests ResponsibilityWorkspaceHost composed on its own, with its ResponsibilityWorkspaceStore
 * kept in a ResponsibilityWorkspaces folder under the app's files directory. seeded() fills the
 * store the host gets from WorkspaceStores for this account key with one area and a record, and
 * host() composes the screen. Each test then drives the screens by text and test tags. reopened()
 * builds a fresh store over the same folder and reads its data, so the assertions check what was
 * stored rather than what the host held in memory.
 */
package uk.h26.casework.field

import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.feature.responsibilities.ResponsibilityWorkspaceStore
import uk.h26.casework.field.feature.responsibilities.WorkspaceAction
import uk.h26.casework.field.feature.responsibilities.WorkspaceRecord
import uk.h26.casework.field.feature.responsibilities.WorkspaceRole
import uk.h26.casework.field.feature.responsibilities.WorkspaceTask
import uk.h26.casework.field.feature.responsibilities.workspaceNow

/**
 * The workspace as the app shows it: work made on its screens is in the account's file when a new
 * store opens it again.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ResponsibilityWorkspaceHostTest {
    @get:Rule
    val compose = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * This is the folder both WorkspaceStores.get and the fresh stores in reopened() and the file
     * test open.
     */
    private val root get() = File(context.filesDir, "ResponsibilityWorkspaces")
    /**
     * The account string is the key every store and the host are opened with.
     */
    private val account = "http://127.0.0.1:8774|user-1"
    /**
     * role-a is both the only configured role and the active one passed to the host.
     */
    private val roles = listOf(WorkspaceRole("role-a", "Councillor"))

    /** The store the host uses, with an area and a record holding one undated action. */
    private fun seeded(): ResponsibilityWorkspaceStore = WorkspaceStores.get(root, account).apply {
        configureRoles("role-a", roles)
        addArea("Highways")
        saveCapture(WorkspaceRecord(title = "Resurfacing", actions = listOf(WorkspaceAction(title = "Chase contractor"))), mapOf(data.value.areas.single().id to ""), null)
    }

    /** A new store over the same folder, as after the app restarts. */
    private fun reopened() = ResponsibilityWorkspaceStore(root, account).apply { configureRoles("role-a", roles) }.data.value

    private fun host(contacts: List<RemoteContact> = emptyList()) {
        compose.setContent { ResponsibilityWorkspaceHost(account, "role-a", roles, contacts) }
        // Waiting for the Responsibilities text ensures the host has composed before any tag
        // lookups, which would otherwise fail at once.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Responsibilities").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    private fun tapTag(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()
    /**
     * performTextInput appends to the field; the fields typed into here start empty.
     */
    private fun type(tag: String, text: String) = compose.onNodeWithTag(tag).performScrollTo().performTextInput(text)

    @Test
    fun areaAndRecordWithADatedActionMadeOnScreensSurviveRestart() {
        host()
        compose.onNodeWithTag("workspace.add").performClick()
        compose.onNodeWithTag("workspace.area.title").performTextInput("Highways")
        compose.onNodeWithText("Save").performClick()
        tap("Highways")
        tapTag("workspace.record.new")
        type("workspace.record.title", "Resurfacing")
        // Section tags embed the section's visible name, as the date field tags embed their
        // labels.
        tapTag("workspace.section.Actions and dates")
        tap("Add action or date")
        type("workspace.action.title", "Chase contractor")
        // The date is typed as date and time in the form the field takes.
        type("workspace.date.Date", "2099-05-01 09:00")
        tapTag("workspace.action.save")
        tapTag("workspace.record.save")
        compose.onNodeWithText("Edit record").assertExists()

        val saved = reopened()
        assertEquals("Highways", saved.areas.single().title)
        val action = saved.records.single { it.title == "Resurfacing" }.actions.single()
        assertEquals("Chase contractor", action.title)
        // Only the presence of a due value is checked, not its exact value.
        assertNotNull(action.due)
    }

    @Test
    fun issueRaisedFromAnActionWithFollowUpAndTaskSurvivesRestart() {
        val store = seeded()
        host()
        tap("Highways")
        tap("Resurfacing")
        // The raise button's tag carries the seeded action's id, read from the store before the
        // screen changes anything.
        tapTag("workspace.raise.${store.data.value.records.single().actions.single().id}")
        type("workspace.date.Follow-up date", "2099-06-01 10:00")
        type("workspace.issue.category", "Drainage")
        tap("Sensitive")
        tapTag("workspace.issue.save")
        tap("Open Issue")
        tapTag("workspace.issue.options")
        compose.onNodeWithText("Add action").performClick()
        type("workspace.task.title", "Call resident")
        type("workspace.date.Due", "2099-05-20 09:00")
        tapTag("workspace.task.save")
        compose.onNodeWithText("Call resident").assertExists()

        // issues is nullable in the stored data; !! asserts that the reopened store has a list,
        // and single() asserts that it holds one issue.
        val issue = reopened().issues!!.single()
        // The raised issue takes its title from the action it was raised from.
        assertEquals("Chase contractor" to "Drainage", issue.title to issue.category)
        assertNotNull(issue.followUpDate)
        assertTrue(issue.sensitive)
        assertEquals("Call resident", issue.tasks.single().title)
    }

    @Test
    fun discussionWithAPersonMakesAnIssueAndSavesTheUpdate() {
        val store = seeded()
        host(listOf(RemoteContact(id = "c1", name = "Ann Example")))
        tap("Highways")
        tap("Discussion")
        tap("Ann Example")
        tap("Continue")
        tapTag("workspace.discussion.new")
        // The seeded record is picked to hold the new issue.
        compose.onNodeWithText("Resurfacing").performClick()
        type("workspace.issue.title", "Street lights out")
        tapTag("workspace.issue.save")
        // The issue's id is read from the live store, because the update field's tag is built from
        // it.
        val issueID = store.data.value.issues!!.single().id
        type("workspace.discussion.update.$issueID", "Met on site")
        tap("Save updates")

        val issue = reopened().issues!!.single()
        assertEquals("Ann Example", issue.discussionPeople!!.single().name)
        // The text typed in the discussion update is kept as the issue's only note.
        assertEquals("Met on site", issue.notes.single().text)
    }

    @Test
    fun fileAddedToARecordIsKeptOnThePhone() {
        seeded()
        val picked = File(context.filesDir, "FieldAttachments/minutes.txt").apply {
            parentFile!!.mkdirs()
            writeText("Minutes of the site meeting")
        }
        // FileProvider.getUriForFile throws if the provider's configured paths do not cover this
        // folder.
        val uri = FileProvider.getUriForFile(context, "uk.h26.casework.field.fileprovider", picked)
        // Robolectric cannot hand out the provider's file descriptor on this JDK, so the picked
        // file's bytes are served directly; its name still comes from the provider.
        shadowOf(context.contentResolver).registerInputStream(uri, picked.inputStream())
        // The document picker answers at once with the prepared file.
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // Every launch is answered at once with a one-element list holding the prepared
                // URI, whatever the request code or input.
                dispatchResult(requestCode, listOf(uri))
            }
        }
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = registry
        }
        compose.setContent {
            // Composing inside the provider makes the host's launchers register with this registry
            // instead of an activity's.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) { ResponsibilityWorkspaceHost(account, "role-a", roles) }
        }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Highways").fetchSemanticsNodes().isNotEmpty() }
        tap("Highways")
        tap("Resurfacing")
        tap("Edit actions, files and links")
        tapTag("workspace.section.Files and links")
        tap("Add file")
        // The file name appearing shows the picked result was handled before the record is saved.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("minutes.txt").fetchSemanticsNodes().isNotEmpty() }
        tapTag("workspace.record.save")

        // A new store is opened without configureRoles, and the saved record is still read from
        // it.
        val store = ResponsibilityWorkspaceStore(root, account)
        val file = store.data.value.records.single().files!!.single()
        assertEquals("minutes.txt", file.name)
        // fileFor resolves the saved entry to a file on the phone, and reading it back checks the
        // contents were kept as well as the name.
        assertEquals("Minutes of the site meeting", store.fileFor(file)!!.readText())
    }

    @Test
    fun upcomingPageListsDatedActionsFollowUpsAndIssueActions() {
        val store = seeded()
        // soon is 3 × 86,400 = 259,200 past workspaceNow(), in whatever unit that returns.
        val soon = workspaceNow() + 3 * 86_400.0
        val record = store.data.value.records.single()
        val raised = record.actions.single()
        // Here years(record) and updatedAt fill the second and third arguments that seeded()
        // filled with the area map and null.
        store.saveCapture(record.copy(actions = record.actions + WorkspaceAction(title = "Book site visit", due = soon)), store.years(record), record.updatedAt)
        // The follow-up is set 86,400 past soon, and the task is due at soon.
        store.saveIssue(
            store.issueDraft(record.id, raised.id)!!.copy(followUpDate = soon + 86_400.0, tasks = listOf(WorkspaceTask(title = "Call resident", due = soon))),
            null,
            raised,
        )
        host()
        compose.onNodeWithTag("workspace.more").performClick()
        compose.onNodeWithText("Reset select area").performClick()
        // Chase contractor is undated, so it shows through the follow-up of the issue raised from
        // it, which bears its title; the other two come from the new dated action and the issue's
        // task.
        listOf("Book site visit", "Chase contractor", "Call resident").forEach { compose.onNodeWithText(it).assertExists() }
    }
}
