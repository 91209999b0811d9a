package uk.h26.casework.field.feature.responsibilities

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Private responsibility workspace kept on disk. Writes go to a temporary file that is synced
 * and then moved over the destination in one atomic step.
 */
internal class ResponsibilityWorkspaceStore(
    private val file: File,
    private var roles: List<WorkspaceRole> = emptyList(),
    private var activeID: String? = null,
    private val beforeReplace: (() -> Unit)? = null,
) {
    private val data: StateFlow<ResponsibilityWorkspace> = MutableStateFlow(ResponsibilityWorkspace())

    private fun atomicWrite(destination: File, text: String) {
        destination.parentFile!!.mkdirs()
        // The temporary file sits in the destination's own directory so the move below stays on
        // one filesystem, which ATOMIC_MOVE needs.
        val pending = File.createTempFile(".${destination.name}", ".pending", destination.parentFile)
        try {
            FileOutputStream(pending).use { stream ->
                stream.write(text.toByteArray(Charsets.UTF_8))
                // Flushing to the device before the move means the renamed file already holds all
                // of its bytes on disk.
                stream.fd.sync()
            }
            // This runs after the temporary file is complete but before the swap, so the
            // destination still holds its old content here.
            beforeReplace?.invoke()
            Files.move(
                pending.toPath(),
                destination.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        } finally {
            // After a successful move this is a no-op; on failure it removes the leftover temporary file.
            pending.delete()
        }
    }

    fun area(id: String): WorkspaceArea? = data.value.areas.firstOrNull { it.id == id }
    fun period(id: String): WorkspacePeriod? = data.value.periods.firstOrNull { it.id == id }
    fun record(id: String): WorkspaceRecord? = data.value.records.firstOrNull { it.id == id }
    fun issue(id: String): WorkspaceIssue? = data.value.issues.orEmpty().firstOrNull { it.id == id }
    fun activeRoles(): List<WorkspaceRole> = roles.filter { it.active }

    /**
     * Creation needs the given role to be the active one and also marked active in roles. A null
     * role never passes.
     */
    fun canCreate(roleID: String?): Boolean =
        roleID != null && roleID == activeID && roles.any { it.id == roleID && it.active }

    fun roleID(periodIDs: List<String>, value: ResponsibilityWorkspace = data.value): String? {
        if (periodIDs.isEmpty()) return null
        val periods = periodIDs.map { id -> value.periods.find { it.id == id } }
        if (periods.any { it == null }) return null
        val areas = periods.map { value.areas.find { candidate -> candidate.id == it!!.areaID } }
        if (areas.any { it == null }) return null
        val roles = areas.map { it!!.roleAssignmentID }
        // Returns null when the periods resolve to more than one role. It also returns null when
        // every area has no role assignment, since the single distinct value is then null.
        return roles.distinct().singleOrNull()
    }

    fun canEdit(periodIDs: List<String>): Boolean =
        canCreate(roleID(periodIDs))

    fun canEditArea(areaID: String): Boolean = canCreate(area(areaID)?.roleAssignmentID)

    fun visibleAreas(allRoles: Boolean = false): List<WorkspaceArea> =
        data.value.areas.filter { it.roleAssignmentID != null && (allRoles || it.roleAssignmentID == activeID) }

    fun roleLabel(area: WorkspaceArea): String {
        val role = roles.find { it.id == area.roleAssignmentID }
        // A known role shows its own label. Otherwise the area's stored label is used, marked
        // unavailable only when an assignment id is set.
        if (role != null) return "${role.label}${if (role.active) "" else " · Inactive"}"
        val label = area.roleLabel ?: "Choose a role"
        return "$label${if (area.roleAssignmentID == null) "" else " · Unavailable"}"
    }

    fun context(periodIDs: List<String>): String =
        periodIDs.mapNotNull { id ->
            val period = period(id) ?: return@mapNotNull null
            val area = area(period.areaID) ?: return@mapNotNull null
            "${area.title}${if (period.ongoing) "" else " · ${period.title}"}"
        }.joinToString(" / ")

    fun years(record: WorkspaceRecord): Map<String, String> =
        record.periodIDs.mapNotNull { period(it) }.associate { it.areaID to if (it.ongoing) "" else it.title }

    private fun structureProblem(value: ResponsibilityWorkspace): String? {
        val identifiers = value.areas.map(WorkspaceArea::id) + value.periods.map(WorkspacePeriod::id) +
            value.records.map(WorkspaceRecord::id) + value.issues.orEmpty().map(WorkspaceIssue::id)
        // Ids must be unique across areas, periods, records and issues together, not just within
        // each list.
        if (identifiers.distinct().size != identifiers.size) return "Duplicate workspace identity; saved work is retained."
        value.periods.forEach { if (value.areas.none { area -> area.id == it.areaID }) return "A period is missing its responsibility." }
        (value.records.map { it.periodIDs } + value.issues.orEmpty().map { it.periodIDs }).forEach { periodIDs ->
            val periods = periodIDs.mapNotNull { id -> value.periods.find { it.id == id } }
            // Unknown period ids drop out here, so the size check below catches them.
            val areas = periodIDs.mapNotNull { value.areas.find { area -> area.id == periods.find { period -> period.id == it }?.areaID } }
            if (periodIDs.isEmpty() || areas.size != periodIDs.size || areas.map { it.id }.distinct().size != areas.size) return "Choose one year per responsibility."
            // A null roleAssignmentID counts as one value, so areas that all lack a role still
            // pass.
            if (areas.map { it.roleAssignmentID }.distinct().size != 1) return "Shared work must belong to one role."
        }
        value.records.forEach { record ->
            record.actions.forEach { action ->
                val issue = value.issues.orEmpty().find { it.id == action.issueRecordID } ?: return@forEach
                /**
                 * Two unresolvable links both give null and compare equal.
                 */
                if (roleID(record.periodIDs, value) != roleID(issue.periodIDs, value)) {
                    return "Linked work must belong to the same role."
                }
            }
        }
        return null
    }

}
