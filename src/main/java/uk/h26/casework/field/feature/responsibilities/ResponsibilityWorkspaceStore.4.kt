package uk.h26.casework.field.feature.responsibilities

import java.io.File
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

class ResponsibilityWorkspaceStore(
    private val file: File,
    private val data: StateFlow<ResponsibilityWorkspace>,
) {
    private lateinit var roles: List<WorkspaceRole>

    private fun fail(message: String) = false

    fun area(id: String) = data.value.areas.firstOrNull { it.id == id && !it.discarded && it.archivedAt == null }

    private fun activePeriod(id: String) = data.value.periods.firstOrNull { it.id == id && !it.discarded && it.archivedAt == null }

    fun period(id: String) = activePeriod(id)

    @Synchronized
    fun assignRole(areaID: String, roleID: String): Boolean {
        val group = roleAssignmentGroup(areaID); if (!canCreate(roleID) || group.isEmpty()) return fail("Linked responsibilities must belong to the same active role.")
        if (group.any { it.roleAssignmentID != null && it.roleAssignmentID != roleID }) return fail("Linked responsibilities must belong to the same active role.")
        val ids = group.map { it.id }; val current = data.value
        // Only areas with no role yet take roleID, which keeps an existing assignment. The second
        // check above already rejects a group that holds a different role. roleSnapshot copies the
        // label at this moment, so later label changes do not reach it.
        return commit(current.copy(areas = current.areas.map { area ->
            if (ids.contains(area.id) && area.roleAssignmentID == null) area.copy(roleAssignmentID = roleID, roleSnapshot = roles.first { it.id == roleID }.label)
            else area
        }), skipValidation = true)
    }

    /**
     * Maps each active period's area to its title, with ongoing periods as blank. This is the
     * shape saveCapture reads back as ongoing.
     */
    fun years(record: WorkspaceRecord) = record.periodIDs.mapNotNull { period(it) }.associate { it.areaID to if (it.ongoing) "" else it.title }

    private fun protectedLinks(input: WorkspaceRecord): Boolean {
        if (input.actions.any { it.issueRecordID in (data.value.deletedIssueIDs ?: emptyList()) }) return fail("A linked Issue was deleted. Reopen this record.")
        val previous = record(input.id) ?: return true
        // Any action with a linked issue must come back unchanged. Editing or removing it fails.
        previous.actions.filter { it.hasLinkedIssue }.forEach { action ->
            if (input.actions.firstOrNull { it.id == action.id } != action) return fail("Open the linked Issue to manage it, or unlink it first.")
        }
        return true
    }

    @Synchronized
    fun saveCapture(input: WorkspaceRecord, years: Map<String, String>, baseUpdatedAt: Double?): Boolean {
        if (input.kind == "issue") return fail("Use the dedicated Issue editor.")
        if (input.title.isBlank() || years.isEmpty()) return fail("Enter a title and choose a responsibility.")
        if (years.keys.any { area(it) == null }) return fail("Enter a title and choose a responsibility.")
        // This is an optimistic concurrency check. A new record with no previous version passes
        // whatever baseUpdatedAt is. An existing record passes only when the caller's
        // baseUpdatedAt equals the stored updatedAt.
        val previous = record(input.id); if (baseUpdatedAt != previous?.updatedAt && record(input.id) != null) return fail("This record changed. Your draft is kept; reopen it to review.")
        if (!protectedLinks(input)) return false
        input.actions.firstNotNullOfOrNull { it.validation() }?.let { return fail(it) }
        if (input.issueReminder != null && (input.issueDue == null || input.issueReminder > input.issueDue)) return fail("Set an Issue date on or after its reminder.")
        if ((input.participants ?: emptyList()).any { it.name.isBlank() }) return fail("Give each person a name.")
        (input.links ?: emptyList()).forEach { valid -> runCatching { val uri = URI(valid.address.trim()); if (uri.scheme !in listOf("http", "https") || uri.host.isNullOrBlank()) throw IllegalArgumentException() }.onFailure { return fail("Enter full website links beginning http:// or https://.") } }
        if ((input.files ?: emptyList()).any { fileFor(it) == null }) return fail("An attachment is unavailable; add it again.")
        // Sorting by area id gives periodIDs a fixed order. An existing period is reused when it
        // has the same area and either is ongoing (blank title) or has a case-insensitive trimmed
        // title match. Otherwise a new period is built, and it is appended below only if its id is
        // not stored yet.
        val periods = years.toSortedMap().map { (areaID, title) ->
            data.value.periods.firstOrNull { it.areaID == areaID && if (title.isBlank()) it.ongoing else !it.ongoing && it.title.equals(title.trim(), true) }
                ?: WorkspacePeriod(areaID = areaID, title = title.trim().ifBlank { "Ongoing" }, ongoing = title.isBlank())
        }
        val now = workspaceNow()
        // createdAt prefers the stored record, then the input, then now. updatedAt is always
        // reset, which advances the version that later saves must quote.
        val saved = input.copy(title = input.title.trim(), periodIDs = periods.map { it.id }, createdAt = previous?.createdAt ?: input.createdAt ?: now, updatedAt = now)
        val current = data.value
        // The old copy is removed and the saved record is appended at the end, so ids stay unique.
        return commit(current.copy(periods = current.periods + periods.filter { period -> current.periods.none { it.id == period.id } }, records = current.records.filter { it.id != saved.id } + saved))
    }

    @Synchronized
    fun saveContents(input: WorkspaceRecord, baseUpdatedAt: Double?): Boolean {
        val current = record(input.id) ?: return fail("This record is unavailable. Draft kept.")
        return saveCapture(current.copy(actions = input.actions, files = input.files, links = input.links), years(current), baseUpdatedAt)
    }

    @Synchronized
    fun setRecordCompleted(id: String, completed: Boolean): Boolean {
        // Passing the record's own updatedAt skips the version conflict while still running every
        // other save check.
        val current = record(id) ?: return fail("Record unavailable."); return saveCapture(current.copy(completed = completed), years(current), current.updatedAt)
    }

    @Synchronized
    fun appendRecordNote(id: String, text: String): Boolean {
        val current = record(id) ?: return fail("Record unavailable."); if (text.isBlank()) return fail("Enter an update.")
        return saveCapture(current.copy(notes = current.notes + WorkspaceNote(text = text.trim())), years(current), current.updatedAt)
    }

    /**
     * Returns every area transitively tied to areaID through records, issues, or issues linked
     * from record actions. The loop stops once a pass adds nothing, so each area joins the group
     * at most once. Only active periods count, because archived or discarded periods map to null
     * and drop out.
     */
    fun roleAssignmentGroup(areaID: String): List<WorkspaceArea> {
        var selected = mutableSetOf(areaID)
        // Keep pulling in areas that share a record or issue with the group until nothing new is added.
        do {
            val previous = selected.toSet()
            (data.value.records.map { it.periodIDs } + (data.value.issues ?: emptyList()).map { it.periodIDs }).forEach { ids ->
                val affected = ids.mapNotNull { period(it)?.areaID }.toSet()
                if (affected.isNotEmpty() && affected.any { selected.contains(it) }) selected.addAll(affected)
            }
            data.value.records.forEach { record ->
                val linkedIssues = record.actions.mapNotNull { issue(it.issueRecordID ?: "") }.flatMap { it.periodIDs }
                val affected = (record.periodIDs + linkedIssues).mapNotNull { period(it)?.areaID }.toSet()
                if (affected.isNotEmpty() && affected.any { selected.contains(it) }) selected.addAll(affected)
            }
        } while (previous != selected)
        return data.value.areas.filter { selected.contains(it.id) }
    }
}
