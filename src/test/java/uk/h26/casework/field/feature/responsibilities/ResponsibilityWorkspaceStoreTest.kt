/*
 * Drives ResponsibilityWorkspaceStore over a temporary folder and checks what it keeps, what it
 * refuses and what it rewrites. Every test builds its stores through one helper that also sets the
 * active role. Separate store objects on the same folder therefore share one JSON file, and a
 * second store stands for an app restart. Raw JSON is written straight to that file so the store
 * reads saved workspaces it did not write, including broken and older-version ones. Each refusal
 * is checked through the boolean the call returns and the message it leaves in the store's error
 * state.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ResponsibilityWorkspaceStoreTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val roles = listOf(WorkspaceRole("role-a", "Councillor"), WorkspaceRole("role-b", "Cabinet"))

    /**
     * Each call makes a new store over the same folder and account, so it reads whatever earlier
     * stores saved there. Roles are configured before the store is returned because the role
     * checks in the tests depend on them.
     */
    private fun store(activeRole: String = "role-a", persistMigrations: Boolean = true) =
        ResponsibilityWorkspaceStore(folder.root, "account", persistMigrations = persistMigrations)
            .apply { configureRoles(activeRole, roles) }

    private fun writeSaved(store: ResponsibilityWorkspaceStore, text: String) {
        // When the store has saved nothing yet, the file's folder may not exist, so it is created
        // first. The text is then written as given, without passing through the store.
        store.file.parentFile!!.mkdirs()
        store.file.writeText(text)
    }

    /** An area with one record whose action has a reminder, and an Issue raised from that action. */
    private fun ResponsibilityWorkspaceStore.recordAndIssue(): WorkspaceIssue {
        assertTrue(addArea("Highways"))
        // The reminder of 1500 falls before the due time of 2000, so the action's dates are a
        // valid pair.
        val action = WorkspaceAction(title = "Chase contractor", due = 2000.0, reminder = 1500.0)
        val area = data.value.areas.single()
        // The record is filed under the single area, mapped to an empty string, which is the same
        // shape that years() returns for a saved record. No expected updatedAt is passed because
        // the record is new.
        assertTrue(saveCapture(WorkspaceRecord(title = "Resurfacing", actions = listOf(action)), mapOf(area.id to ""), null))
        val record = data.value.records.single()
        // The draft gets a follow-up of 3000, after its reminder of 2500, and one task whose
        // reminder of 2550 comes before its due time of 2600. The saveIssue test shows that a
        // reminder later than the follow-up is refused.
        val draft = issueDraft(record.id, action.id)!!.copy(
            followUpDate = 3000.0,
            reminder = 2500.0,
            tasks = listOf(WorkspaceTask(title = "Call resident", due = 2600.0, reminder = 2550.0)),
        )
        // Passing the action links it to the new Issue, and later tests rely on that link: a
        // linked action can no longer be edited through saveCapture.
        assertTrue(saveIssue(draft, null, action))
        return data.value.issues!!.single()
    }

    @Test
    fun savedWorkSurvivesRestartThroughTheJsonFile() {
        val first = store()
        val file = first.importFile("Plan.PDF", "plan".byteInputStream())
        val issue = first.recordAndIssue()
        // Resaving the Issue with the imported file attached needs the revision the Issue was
        // created with.
        assertTrue(first.saveIssue(issue.copy(files = listOf(file)), issue.revision))
        assertTrue(first.appendRecordNote(first.data.value.records.single().id, "Site visit booked"))
        val task = WorkspaceTask(title = "Draft letter")
        assertTrue(first.saveTaskDraft("letter", task, 2))
        val edit = WorkspaceDiscussionEdit(id = issue.id, expectedRevision = 2, originalStatus = "open")
        assertTrue(first.saveDiscussionDraft("meeting", listOf(edit, edit.copy(id = "x", text = "Noted"))))

        // A new store on the same folder stands for an app restart, so everything it shows must
        // come from the JSON file.
        val reopened = store()
        assertTrue(reopened.loaded)
        assertEquals(first.data.value, reopened.data.value)
        assertNotNull(reopened.fileFor(reopened.issue(issue.id)!!.files.single()))
        assertEquals(WorkspaceTaskDraft(task, 2), reopened.loadTaskDraftEnvelope("letter"))
        // Only edits that change something are kept in the draft.
        assertEquals(listOf("x"), reopened.loadDiscussionDraft("meeting").map { it.id })
        // The action now belongs to the Issue, so the Issue's task and follow-up are what is due.
        assertEquals(listOf("Call resident", "Chase contractor"), reopened.dueItems().map { it.title })
    }

    @Test
    fun refusesIncompleteSavedFilesAndKeepsThem() {
        // Each saved text is paired with a fragment of the error it should produce: an unknown
        // version, missing periods and records, an area without archived, and an id given as a
        // number instead of a string.
        val cases = mapOf(
            """{"version":9,"areas":[],"periods":[],"records":[]}""" to "Unsupported or missing saved workspace version",
            """{"version":4,"areas":[]}""" to "Saved workspace history is incomplete",
            """{"version":4,"areas":[{"id":"a","title":"Roads"}],"periods":[],"records":[]}""" to "Saved areas is missing archived",
            """{"version":4,"areas":[{"id":7,"title":"Roads","archived":false}],"periods":[],"records":[]}""" to "Saved entity identity is missing",
        )
        for ((text, reason) in cases) {
            val store = store()
            writeSaved(store, text)
            // A failed reload returns false and leaves the reason in error.
            assertFalse(store.reload())
            assertTrue(store.error.value!!, store.error.value!!.contains(reason))
            // Nothing may be written over a file that did not open.
            assertFalse(store.addArea("Roads"))
            assertEquals(text, store.file.readText())
        }
    }

    @Test
    fun legacyIssueRecordsMoveIntoIssuesAndAreWrittenOnlyWhenAsked() {
        val area = WorkspaceArea(id = "area", title = "Roads", roleAssignmentID = "role-a")
        val period = WorkspacePeriod(id = "period", areaID = area.id, title = "Ongoing", ongoing = true)
        val legacy = WorkspaceRecord(id = "legacy", title = "Pothole", kind = "issue", periodIDs = listOf(period.id), issueDue = 900.0, issueReminder = 800.0)
        val action = WorkspaceAction(id = "action", title = "Raise it", issueRecordID = legacy.id)
        val discussion = WorkspaceRecord(id = "meeting", title = "Ward meeting", periodIDs = listOf(period.id), actions = listOf(action))
        // With encodeDefaults every field is written, so the text passes the store's completeness
        // checks and only the version 1 layout remains to be migrated.
        val text = Json { encodeDefaults = true }.encodeToString(
            ResponsibilityWorkspace(version = 1, areas = listOf(area), periods = listOf(period), records = listOf(legacy, discussion)),
        )
        writeSaved(store(), text)

        // With persistMigrations false the migration happens only in memory. The issue record
        // moves out of records into issues, its issueDue and issueReminder become followUpDate and
        // reminder, and the action that points at it supplies the source record and action ids.
        // The file keeps its original text.
        val reader = store(persistMigrations = false)
        val migrated = reader.data.value.issues!!.single()
        assertEquals(listOf("meeting"), reader.data.value.records.map { it.id })
        assertEquals(listOf(900.0, 800.0), listOf(migrated.followUpDate, migrated.reminder))
        assertEquals(listOf("meeting", "action"), listOf(migrated.sourceRecordID, migrated.sourceActionID))
        assertEquals(text, reader.file.readText())

        // A store that persists migrations reports version 2 and rewrites the file, which the next
        // store then reads back.
        assertEquals(2, store().data.value.version)
        assertTrue(store().file.readText().contains("\"version\":2"))
    }

    @Test
    fun rolesDecideWhoMayCreateAndAssign() {
        val store = store()
        store.configureRoles("role-a", roles + WorkspaceRole("role-old", "Former", active = false))
        assertFalse(store.addArea("Parks", "role-old"))
        assertEquals("Choose an active role.", store.error.value)

        // An area saved without a role takes the first role assigned to it, and only that one.
        val area = WorkspaceArea(id = "area", title = "Roads")
        val period = WorkspacePeriod(id = "period", areaID = area.id, title = "Ongoing", ongoing = true)
        // The defaults of ResponsibilityWorkspace fill in the version and every other field, so
        // the only unusual part is the area's missing role.
        writeSaved(store, Json { encodeDefaults = true }.encodeToString(ResponsibilityWorkspace(areas = listOf(area), periods = listOf(period))))
        assertTrue(store.reload())
        assertTrue(store.assignRole(area.id, "role-a"))
        assertEquals("Councillor", store.area(area.id)!!.roleLabel)
        // Once the active role is switched to role-b, the area already bound to role-a refuses
        // both reassignment and renaming.
        store.configureRoles("role-b", roles)
        assertFalse(store.assignRole(area.id, "role-b"))
        assertFalse(store.renameArea(area.id, "Streets"))
        assertEquals("Switch to this responsibility's active role before editing.", store.error.value)
    }

    @Test
    fun saveIssueRefusesInvalidStaleOrDeletedIssues() {
        val store = store()
        val issue = store.recordAndIssue()
        // Each refused copy is paired with its exact message. Closed is not accepted as a status
        // here, a reminder of 3500 falls after the follow-up date of 3000, and a latitude of 91 is
        // outside the valid range.
        val refusals = listOf(
            issue.copy(status = "closed") to "Enter an Issue title and valid responsibility/status.",
            issue.copy(reminder = 3500.0) to "Set a follow-up date on or after its reminder.",
            issue.copy(latitude = 91.0, longitude = 0.0) to "Choose a complete valid map pin.",
        )
        for ((input, reason) in refusals) {
            assertFalse(store.saveIssue(input, issue.revision))
            assertEquals(reason, store.error.value)
        }
        // An expected revision one below the current one stands for a stale draft.
        assertFalse(store.saveIssue(issue.copy(title = "Renamed"), issue.revision - 1))
        assertEquals("This Issue changed. Your draft is kept; reopen it to review.", store.error.value)
        assertTrue(store.deleteIssue(issue.id, issue.revision))
        // After the Issue is deleted, even a save with no expected revision is refused instead of
        // recreating it.
        assertFalse(store.saveIssue(issue, null))
        assertEquals("This Issue was deleted. Its draft cannot restore it.", store.error.value)
    }

    @Test
    fun saveCaptureRefusesUnsafeLinksAndChangedRecords() {
        val store = store()
        store.recordAndIssue()
        val record = store.data.value.records.single()
        // The area map the record was saved with is reused, so each attempt differs from the saved
        // record in only one field.
        val years = store.years(record)
        assertFalse(store.saveCapture(record.copy(links = listOf(WorkspaceLink(title = "Site", address = "javascript:alert(1)"))), years, record.updatedAt))
        assertEquals("Enter full website links beginning http:// or https://.", store.error.value)
        // The action is linked to an Issue, so it may not be edited here.
        assertFalse(store.saveCapture(record.copy(actions = record.actions.map { it.copy(title = "Changed") }), years, record.updatedAt))
        assertEquals("Open the linked Issue to manage it, or unlink it first.", store.error.value)
        // An expected updatedAt one below the stored value marks the draft as stale.
        assertFalse(store.saveCapture(record.copy(title = "Older draft"), years, record.updatedAt!! - 1))
        assertEquals("This record changed. Your draft is kept; reopen it to review.", store.error.value)
    }

    @Test
    fun discussionUpdatesAddOneNotePerEditAndCheckTheStatus() {
        val store = store()
        val issue = store.recordAndIssue()
        // The edit records the revision it was made against and the status it started from.
        val edit = WorkspaceDiscussionEdit(id = issue.id, expectedRevision = issue.revision, originalStatus = "open", status = "resolved", text = "Done")
        assertTrue(store.saveDiscussionUpdates(listOf(edit)))
        val saved = store.issue(issue.id)!!
        // The note joins the edit's text with a status line built from the display names of the
        // old and new status.
        assertEquals("Done\nStatus: Open → Resolved", saved.notes.single().text)
        // A retried batch finds its note already saved and changes nothing.
        assertTrue(store.saveDiscussionUpdates(listOf(edit)))
        assertEquals(saved, store.issue(issue.id))
        // A fresh noteID makes this a new edit, not a retry, so it reaches the status check, which
        // refuses closed.
        assertFalse(store.saveDiscussionUpdates(listOf(edit.copy(expectedRevision = saved.revision, status = "closed", noteID = "n2"))))
        assertEquals("Choose a valid status.", store.error.value)
    }

    @Test
    fun importFileTakesOnlyAllowedNonEmptyFilesInsideItsFolder() {
        val store = store()
        // importFile reports a refusal by throwing, and runCatching collects each message for
        // comparison.
        val outcomes = listOf("run.exe" to "x", "empty.pdf" to "").map { (name, body) ->
            runCatching { store.importFile(name, body.byteInputStream()) }.exceptionOrNull()?.message
        }
        assertEquals(listOf("This file type is unsupported", "Choose a non-empty file"), outcomes)
        // Neither refused import leaves anything in the asset directory.
        assertTrue(store.assetDirectory.listFiles().orEmpty().isEmpty())
        // The folder part of the given name is dropped from the display name, and the stored name
        // ends in the lower-cased extension.
        val stored = store.importFile("dir/Photo.JPG", "img".byteInputStream())
        assertEquals("Photo.JPG", stored.name)
        assertTrue(stored.storedName.endsWith(".jpg"))
        // fileFor returns null for a stored name that climbs out of the asset directory.
        assertNull(store.fileFor(stored.copy(storedName = "../" + stored.storedName)))
    }
}
