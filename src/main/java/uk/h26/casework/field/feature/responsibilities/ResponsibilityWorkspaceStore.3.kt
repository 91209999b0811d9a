package uk.h26.casework.field.feature.responsibilities

import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class ResponsibilityWorkspaceStore(private val file: File) {
    private var activeID: String? = null
    private var loaded = false
    private val _data = MutableStateFlow(ResponsibilityWorkspace())
    val data: StateFlow<ResponsibilityWorkspace> = _data
    private val _error = MutableStateFlow<String?>(null)
    private var roles: List<WorkspaceRole> = emptyList()

    internal data class WorkspaceRole(
        val id: String,
        val label: String,
        val active: Boolean
    )

    @Synchronized
    private fun commit(
        next: ResponsibilityWorkspace,
        chosenAreaID: String? = null,
        assigningRoles: Boolean = false
    ): Boolean {
        // Nothing is written until a load has succeeded, so a failed read cannot be overwritten by
        // an empty workspace.
        if (!loaded) return fail("The saved workspace must open successfully before editing.")
        // An equal version is accepted; only a lower one is refused.
        if (next.version < data.value.version) return fail("An older workspace cannot replace saved work.")
        val shapeProblem = structureProblem(next)
        if (shapeProblem != null) return fail(shapeProblem)

        val current = data.value

        // A brand-new area chosen by the user may use any active role, even one that cannot create yet.
        fun permitted(area: WorkspaceArea): Boolean =
            canCreate(area.roleAssignmentID) ||
                area.id == chosenAreaID &&
                current.areas.none { it.id == area.id } &&
                roles.any { it.id == area.roleAssignmentID && it.active }

        // Only areas that differ from their saved form are checked, so untouched areas pass even
        // if their role can no longer create.
        next.areas.filterNot { it in data.value.areas }.forEach { area ->
            val persisted = data.value.areas.firstOrNull { it.id == area.id }
            // A saved area's role may change only during role assignment and only when it had no
            // role before; any other change of role is refused.
            if (
                persisted != null &&
                persisted.roleAssignmentID != area.roleAssignmentID &&
                (!assigningRoles || persisted.roleAssignmentID != null)
            ) {
                return fail("A saved responsibility's role cannot be replaced.")
            }
            if (!permitted(area)) {
                return fail("Switch to this responsibility's active role before editing.")
            }
            // Titles must be unique per role ignoring case, so "Budget" and "budget" under one
            // role clash, while the same title under two roles is allowed.
            if (
                next.areas.any {
                    it.id != area.id &&
                        it.roleAssignmentID == area.roleAssignmentID &&
                        it.title.equals(area.title, ignoreCase = true)
                }
            ) {
                return fail("This role already has a responsibility with that name.")
            }
        }
        // Areas missing from the next state count as deletions and need a role that can still
        // create.
        data.value.areas.filterNot { saved -> next.areas.any { it.id == saved.id } }.forEach { area ->
            if (!canCreate(area.roleAssignmentID)) {
                return fail("This role is unavailable.")
            }
        }

        // A period that is new or changed must point at an existing area in the next state, and a
        // saved period may never switch to another area.
        next.periods.filterNot { it in data.value.periods }.forEach { period ->
            if (data.value.periods.any { it.id == period.id && it.areaID != period.areaID }) {
                return fail("A saved year cannot move to another responsibility.")
            }
            val area = next.areas.firstOrNull { it.id == period.areaID }
            if (area == null || !permitted(area)) {
                return fail("This role is unavailable.")
            }
        }
        next.records.filterNot { it in data.value.records }.forEach { record ->
            if (!canCreate(roleID(record.periodIDs, next))) {
                return fail("Switch to this record's active role before editing.")
            }
        }
        // Removing a record is checked against its saved period links, since the record no longer
        // appears in the next state.
        data.value.records.filterNot { saved -> next.records.any { it.id == saved.id } }.forEach { saved ->
            if (!canEdit(saved.periodIDs)) return fail("This record's role is unavailable.")
        }
        val nextIssues = next.issues.orEmpty()
        val dataIssues = data.value.issues.orEmpty()
        nextIssues.filterNot { it in dataIssues }.forEach { issue ->
            if (!canCreate(roleID(issue.periodIDs, next))) {
                return fail("Switch to this Issue's active role before editing.")
            }
        }
        dataIssues.filterNot { saved -> nextIssues.any { it.id == saved.id } }.forEach { saved ->
            if (!canEdit(saved.periodIDs)) return fail("This Issue's role is unavailable.")
        }

        // Changed records get a timestamp strictly later than their previous one.
        val stamped = next.records.map { record ->
            data.value.records.firstOrNull { it.id == record.id }
                ?.takeIf { saved -> record != saved }
                ?.let { saved ->
                    val now = workspaceNow()
                    // The previous stamp comes from the saved copy, falling back to the incoming
                    // value and then the clock, so a changed record always has a baseline to
                    // advance past.
                    val prior = saved.updatedAt ?: record.updatedAt ?: workspaceNow()
                    // Adding a microsecond-scale step keeps the new stamp strictly after the prior
                    // one even when the clock reads the same or earlier, e.g. prior 100.0 and now
                    // 99.5 gives 100.000001.
                    record.copy(updatedAt = maxOf(now, prior + 0.000001))
                }
                ?: record
        }
        // The version is raised to at least 4 on every save.
        val stampedData = next.copy(
            version = maxOf(4, next.version),
            records = stamped
        )
        // The file is written before the in-memory state changes, so a failed write leaves the
        // published data as it was.
        return try {
            atomicWrite(file, json.encodeToString(stampedData))
            _data.value = stampedData
            _error.value = null
            true
        } catch (e: Exception) {
            fail("Your change could not be saved. Existing work and drafts are kept. ${e.message}")
        }
    }

    @Synchronized
    fun addArea(title: String, roleID: String? = activeID): Boolean {
        val clean = title.trim()
        if (clean.isEmpty()) return fail("Enter a responsibility name.")
        if (roles.none { it.id == roleID && it.active }) return fail("Choose an active role.")
        // The check above guarantees a matching active role exists, so first cannot throw here.
        val roleLabel = roles.first { it.id == roleID }.label
        val area = WorkspaceArea(
            title = clean,
            roleAssignmentID = roleID,
            assignedRoleLabel = roleLabel
        )
        val period = WorkspacePeriod(
            areaID = area.id,
            label = "Ongoing",
            ongoing = true
        )
        // Passing the new area's id lets it use an active role that cannot yet create.
        return commit(
            data.value.copy(
                areas = data.value.areas + area,
                periods = data.value.periods + period
            ),
            area.id
        )
    }

    @Synchronized
    fun archiveArea(id: String, archived: Boolean): Boolean {
        return commit(
            data.value.copy(
                areas = data.value.areas.map {
                    if (it.id == id) it.copy(archived = archived) else it
                }
            )
        )
    }

    @Synchronized
    fun renameArea(id: String, title: String): Boolean {
        if (title.isBlank()) return fail("Enter a responsibility name.")
        return commit(
            data.value.copy(
                areas = data.value.areas.map {
                    if (it.id == id) it.copy(title = title.trim()) else it
                }
            )
        )
    }

    @Synchronized
    fun deleteEmptyArea(id: String): Boolean {
        val periodIDs = data.value.periods.filter { it.areaID == id }.map { it.id }.toSet()
        // Any record or issue linked to one of the area's periods blocks deletion.
        if ((data.value.records.map { it.periodIDs } + data.value.issues.orEmpty().map { it.periodIDs }).any { it.any(periodIDs::contains) }) {
            return fail("Archive this responsibility to preserve its saved work.")
        }
        return commit(
            data.value.copy(
                areas = data.value.areas.filterNot { it.id == id },
                periods = data.value.periods.filterNot { it.areaID == id }
            )
        )
    }

    private companion object {
        private val json: Json = Json
    }
}
