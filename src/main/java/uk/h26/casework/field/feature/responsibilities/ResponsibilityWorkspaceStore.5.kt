package uk.h26.casework.field.feature.responsibilities

import java.io.File
import kotlinx.coroutines.flow.StateFlow

class ResponsibilityWorkspaceStore(private val file: File, private val data: StateFlow<ResponsibilityWorkspace>) {
    fun issueDraft(recordID: String, actionID: String): WorkspaceIssue? {
        val record = record(recordID) ?: return null
        // Null when the record is gone or the action is missing, already linked or an event, so
        // only a linkable action yields a draft.
        val action = record.actions.find { it.id == actionID && !it.hasLinkedIssue && !it.isEvent } ?: return null
        return WorkspaceIssue(title = action.title, detail = record.detail, location = record.location.orEmpty(), followUpDate = action.due, reminder = action.reminder, periodIDs = record.periodIDs, sourceRecordID = record.id, sourceActionID = action.id)
    }
    @Synchronized
    fun saveIssue(input: WorkspaceIssue, expectedRevision: Int?, sourceAction: WorkspaceAction? = null): Boolean {
        // A deleted Issue's ID stays in deletedIssueIDs, so saving a stale draft cannot bring it
        // back.
        if (input.id in data.value.deletedIssueIDs.orEmpty()) return fail("This Issue was deleted. Its draft cannot restore it.")
        if (input.title.isBlank() || input.periodIDs.isEmpty() || input.periodIDs.any { period(it) == null } || input.status !in statuses) return fail("Enter an Issue title and valid responsibility/status.")
        // A reminder needs a follow-up date on or after it; equal dates pass.
        if (input.reminder != null && (input.followUpDate == null || input.reminder > input.followUpDate)) return fail("Set a follow-up date on or after its reminder.")
        // Latitude and longitude must be both set or both null, finite and in range; 91.0 or NaN
        // fails.
        if (((input.latitude == null) != (input.longitude == null)) || (input.latitude != null && (!input.latitude.isFinite() || input.latitude !in -90.0..90.0)) || (input.longitude != null && (!input.longitude.isFinite() || input.longitude !in -180.0..180.0))) return fail("Choose a complete valid map pin.")
        if (input.tasks.any { it.title.isBlank() || (it.reminder != null && (it.due == null || it.reminder > it.due)) }) return fail("Give actions titles and dates on or after reminders.")
        if (input.files.any { fileFor(it) == null }) return fail("An attachment is unavailable; add it again.")
        val previous = issue(input.id)
        // Optimistic check: a new Issue needs a null expectedRevision (both sides null), and an
        // edit needs the stored revision, so a stale draft is refused rather than overwriting.
        if (previous?.revision != expectedRevision) return fail("This Issue changed. Your draft is kept; reopen it to review.")
        if (previous == null) {
            // A new Issue must come from the given, still unlinked, non-event action of a record with the same responsibilities.
            val sourceRecord = record(input.sourceRecordID.orEmpty())
            val action = sourceRecord?.actions?.find { it.id == input.sourceActionID }
            // Comparing sourceAction with the stored action by equality rejects a draft whose
            // action was edited since the draft was made.
            if (sourceRecord == null || action == null || sourceAction != action || action.hasLinkedIssue || action.isEvent || sourceRecord.periodIDs != input.periodIDs) return fail("The source action changed or already has an Issue.")
        } else if (previous.sourceRecordID != input.sourceRecordID || previous.sourceActionID != input.sourceActionID || previous.periodIDs != input.periodIDs) return fail("An Issue's original responsibility context cannot be replaced.")
        // Revision counts saves: a new Issue gets 1, and an edit of revision 3 gets 4.
        val saved = input.copy(title = input.title.trim(), category = input.category.trim(), updatedAt = workspaceNow(), revision = (previous?.revision ?: 0) + 1)
        // A non-blank category is added once; matching ignores case, so "Roads" is not added
        // beside "roads".
        val categories = data.value.issueCategories.orEmpty().takeIf { saved.category.isBlank() || it.any { c -> c.equals(saved.category, true) } } ?: (data.value.issueCategories.orEmpty() + saved.category)
        // The old copy is dropped by ID and the saved one appended, so an edited Issue moves to
        // the end.
        val issues = data.value.issues.orEmpty().filterNot { it.id == saved.id } + saved
        // Only a first save links the source action; later saves leave records untouched.
        val records = if (previous != null) data.value.records else data.value.records.map { r -> if (r.id == saved.sourceRecordID) r.copy(updatedAt = workspaceNow(), actions = r.actions.map { a -> if (a.id == saved.sourceActionID) a.copy(issueRecordID = saved.id) else a }) else r }
        return commit(data.value.copy(records = records, issues = issues, issueCategories = categories))
    }
    @Synchronized
    fun setIssueStatus(id: String, status: String): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return saveIssue(current.copy(status = status), current.revision, null) }
    @Synchronized
    fun archiveIssue(id: String, archived: Boolean = true): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return saveIssue(current.copy(isArchived = archived), current.revision, null) }
    @Synchronized
    fun appendIssueNote(id: String, text: String): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return if (text.isBlank()) fail("Enter an update.") else saveIssue(current.copy(notes = current.notes + WorkspaceNote(text = text.trim())), current.revision, null) }
    fun issueSources(issueID: String): List<WorkspaceRecord> = data.value.records.filter { record -> record.actions.any { it.issueRecordID == issueID } }
    @Synchronized
    fun saveAction(recordID: String, action: WorkspaceAction, expectedUpdatedAt: Double?): Boolean { val record = record(recordID) ?: return fail("Record unavailable."); return if (record.actions.any { it.id == action.id && it.hasLinkedIssue }) fail("Edit the linked Issue instead.") else saveCapture(record.copy(actions = record.actions.filterNot { it.id == action.id } + action), years(record), expectedUpdatedAt) }
    @Synchronized
    fun linkIssue(recordID: String, actionID: String, issueID: String): Boolean { val record = record(recordID) ?: return fail("Record unavailable."); val issue = issue(issueID) ?: return fail("Issue unavailable."); if (!canEdit(issue.periodIDs) || roleID(issue.periodIDs) != roleID(record.periodIDs)) return fail("Choose an Issue in the same active role."); val action = record.actions.find { it.id == actionID } ?: return fail("Action unavailable."); if (action.isEvent || action.hasLinkedIssue) return fail("This action is already linked or is an event."); return commit(data.value.copy(records = data.value.records.map { if (it.id != record.id) it else it.copy(updatedAt = workspaceNow(), actions = it.actions.map { a -> if (a.id == action.id) a.copy(issueRecordID = issue.id) else a }) })) }
    @Synchronized
    fun linkCaseworkIssue(recordID: String, actionID: String, caseworkLocalID: String, caseworkRoleID: String?): Boolean { if (!canCreate(caseworkRoleID)) return fail("Choose an existing Issue in this active role."); val record = record(recordID) ?: return fail("Record unavailable."); val action = record.actions.find { it.id == actionID } ?: return fail("Action unavailable."); if (caseworkLocalID.isBlank() || action.isEvent || action.hasLinkedIssue) return fail("Choose an available saved Issue."); return commit(data.value.copy(records = data.value.records.map { if (it.id != record.id) it else it.copy(updatedAt = workspaceNow(), actions = it.actions.map { a -> if (a.id == action.id) a.copy(caseworkLocalID = caseworkLocalID) else a }) })) }

    companion object {
        private val statuses = emptyList<String>()
    }
}
