package uk.h26.casework.field.feature.responsibilities

import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

class ResponsibilityWorkspaceStore(private val data: StateFlow<ResponsibilityWorkspace>) {
    companion object {
        private val statuses = emptyList<String>()
    }

    @Synchronized
    fun unlinkIssue(recordID: String, actionID: String): Boolean {
        val record = record(recordID) ?: return fail("Record unavailable.")
        return commit(
            data.value.copy(
                records = data.value.records.map {
                    // Only the named record changes. Its updatedAt is bumped even when no action
                    // has actionID.
                    if (it.id != record.id) it
                    else it.copy(
                        updatedAt = workspaceNow(),
                        actions = it.actions.map { action ->
                            if (action.id != actionID) action
                            else action.copy(issueRecordID = null, issueLinkID = null)
                        }
                    )
                }
            )
        )
    }

    @Synchronized
    fun deleteIssue(id: String, expectedRevision: Int): Boolean {
        val issue = issue(id) ?: return fail("Issue unavailable.")
        // The caller's revision must match the stored one, or the delete is refused.
        if (issue.revision != expectedRevision)
            return fail("Issue changed. Reopen it before deleting.")
        // The deleted ID is kept, deduplicated and sorted, in deletedIssueIDs, so
        // createDiscussionIssue refuses to reuse it.
        return commit(
            data.value.copy(
                records = data.value.records.map { record ->
                    record.copy(actions = record.actions.map {
                        // Actions that pointed at the deleted issue lose their link.
                        if (it.issueRecordID == id) it.copy(issueRecordID = null) else it
                    })
                },
                issues = (data.value.issues ?: listOf()).filter { it.id != id },
                deletedIssueIDs = ((data.value.deletedIssueIDs ?: listOf()) + id).distinct().sorted()
            )
        )
    }

    fun discussionIssues(
        people: List<WorkspaceDiscussionPerson>,
        areaID: String? = null,
        recordID: String? = null,
        includeResolved: Boolean = false
    ): List<WorkspaceIssue> = (
            data.value.issues ?: listOf()
            ).filter { issue ->
            !issue.archived && (!issue.completed || includeResolved) && canEdit(issue.periodIDs) && issue.periodIDs.any { periodID ->
                val period = period(periodID)
                val area = period?.let { area(it.areaID) }
                // An Issue is listed when at least one of its periods sits in a live area, and
                // that area is the requested one if areaID is given.
                area != null && !area.archived && (areaID == null || area.id == areaID)
            } && (recordID == null || issue.sourceRecordID == recordID || issueSources(issue.id).any { it.id == recordID })
        }.filter { issue ->
            people.isEmpty() || (issue.discussionPeople ?: listOf()).any { p ->
                people.any { person -> person.matches(p) }
            }
        }.sortedWith(
            compareBy<WorkspaceIssue> { !it.completed }
                .thenBy { it.due }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.title }
        )

    fun uniquePeople(people: List<WorkspaceDiscussionPerson>): List<WorkspaceDiscussionPerson> {
        val result = mutableListOf<WorkspaceDiscussionPerson>()
        // Keeps the first of each group that matches(), in input order.
        for (person in people) if (result.none { it.matches(person) }) result += person
        return result
    }

    @Synchronized
    fun setDiscussionPeople(
        people: List<WorkspaceDiscussionPerson>,
        issueID: String,
        expectedRevision: Int
    ): Boolean {
        val current = issue(issueID) ?: return fail("Issue unavailable.")
        return saveIssue(current.copy(discussionPeople = uniquePeople(people)), expectedRevision)
    }

    @Synchronized
    fun saveDiscussionUpdates(edits: List<WorkspaceDiscussionEdit>): Boolean {
        val selected = edits.filter(WorkspaceDiscussionEdit::hasChanges)
        // Only edits with changes are counted, and any duplicate ID fails the whole batch before
        // anything is checked or committed.
        if (selected.map(WorkspaceDiscussionEdit::id).distinct().size != selected.size)
            return fail("An Issue appears twice.")
        val next = linkedMapOf<String, WorkspaceIssue>()
        // Every check runs before the single commit, so one bad edit leaves every Issue in the
        // batch unchanged.
        for (edit in selected) {
            val issue = issue(edit.id)
            if (issue == null)
                return fail("An Issue is unavailable. Meeting notes kept.")
            if (issue.archived || !canEdit(issue.periodIDs))
                return fail("An Issue is unavailable in this role. Meeting notes kept.")
            // An edit whose note ID is already on the Issue was saved earlier, so it is skipped
            // before the revision check and a retried batch does not fail as stale.
            if (issue.notes.any { it.id == edit.noteID }) continue
            if (issue.revision != edit.expectedRevision)
                return fail("${issue.title} changed. All meeting notes are kept; review the latest Issue.")
            if (edit.status !in statuses)
                return fail("Choose a valid status.")
            val clean = edit.text.trim()
            // With text "Done" and status "open" moving to "closed", the note reads "Done\nStatus:
            // Open → Closed". Blank text drops the newline, and an unchanged status adds nothing.
            val suffix =
                if (issue.status == edit.status) ""
                else listOf(
                    if (clean.isBlank()) "" else "\n",
                    "Status: ${issue.status.replaceFirstChar { it.uppercase(Locale.ROOT) }} → ${
                        edit.status.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    }"
                ).joinToString("")
            next[issue.id] = issue.copy(
                status = edit.status,
                notes = issue.notes + listOf(WorkspaceNote(edit.noteID, clean + suffix)),
                updatedAt = workspaceNow(),
                revision = issue.revision + 1
            )
        }
        // When every edit was skipped as already saved, the call succeeds without committing.
        if (next.isEmpty()) return true
        return commit(
            data.value.copy(issues = (data.value.issues ?: listOf()).map {
                // Issues with no entry in next are kept as they are.
                next[it.id] ?: it
            })
        )
    }

    @Synchronized
    fun createDiscussionIssue(
        id: String = workspaceID(),
        recordID: String,
        title: String,
        summary: String,
        people: List<WorkspaceDiscussionPerson>,
        due: Double? = null,
        reminder: Double? = null
    ): Boolean {
        val record = record(recordID)
            ?: return fail("Choose an available work record.")
        // A new Issue is refused for an existing or deleted ID, a completed record, a record the
        // role cannot edit, or any record period whose area is missing or archived.
        if (issue(id) != null || (data.value.deletedIssueIDs ?: listOf()).contains(id) || record.completed || !canEdit(record.periodIDs) || record.periodIDs.any { periodID ->
                val period = period(periodID)
                val area = period?.let { area(it.areaID) }
                area == null || area.archived
            }
        ) return fail("This work record or Issue is unavailable.")
        // && binds tighter than ||, so a reminder requires a due date and must not fall after it.
        // A due date alone is allowed.
        if (title.isBlank() || people.isEmpty() || reminder != null && (due == null || reminder > due))
            return fail("Choose a person, title and valid dates.")
        // The action and the Issue point at each other through issueRecordID and actionID.
        val action = WorkspaceAction(title = title.trim(), issueRecordID = id)
        val issue = WorkspaceIssue(
            id = id,
            title = title.trim(),
            summary = summary,
            due = due,
            reminder = reminder,
            periodIDs = record.periodIDs,
            sourceRecordID = record.id,
            actionID = action.id,
            discussionPeople = uniquePeople(people)
        )
        return commit(
            data.value.copy(
                records = data.value.records.map {
                    if (it.id != record.id) it
                    else it.copy(
                        updatedAt = workspaceNow(),
                        actions = it.actions + action
                    )
                },
                issues = (data.value.issues ?: listOf()) + issue
            )
        )
    }

}
