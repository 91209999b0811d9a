/*
 * Keeps one account's responsibility workspace (areas, periods, records and issues) in a JSON file
 * and publishes it through a StateFlow. reload reads, checks and decodes the file, moves record
 * entries of kind "issue" into the issue list, and then publishes the result. Each editing method
 * builds a changed copy of the current workspace and passes it to commit. commit checks structure
 * and role permissions, stamps changed records, writes the file atomically and only then
 * publishes. configureRoles supplies the role state that decides what may change, so it has to be
 * called before editing. Most editing failures give a false return and a message in error, but
 * draft loaders and importFile throw.
 */
package uk.h26.casework.field.feature.responsibilities

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URI
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.text.Normalizer
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * ignoreUnknownKeys = false makes decoding throw on any key the model classes do not declare.
 * encodeDefaults writes properties that still hold their default value, so saved files keep every
 * key that validatePersistedFields later requires.
 */
private val json = Json {
    ignoreUnknownKeys = false
    encodeDefaults = true
}
/**
 * saveIssue and saveDiscussionUpdates reject any status that is not in this list, before anything
 * reaches commit.
 */
private val statuses = listOf("open", "waiting", "monitored", "resolved")
/**
 * importFile compares the lower-cased extension of the supplied name against this set. The file's
 * contents are never inspected.
 */
private val allowedExtensions = setOf(
    "pdf", "doc", "docx", "xls", "xlsx", "csv", "txt",
    "png", "jpg", "jpeg"
)

/**
 * Private responsibility workspace kept on disk. Writes go to a temporary file that is synced
 * and then moved over the destination in one atomic step.
 */
class ResponsibilityWorkspaceStore(
    root: File,
    accountKey: String,
    private val beforeReplace: (() -> Unit)? = null,
    private val persistMigrations: Boolean = true
) {
    // The path is root/ResponsibilityWorkspace/<SHA-256 hex of accountKey>.json. Any account key
    // gives a fixed 64-character name, and the key itself never appears in the path.
    val file = File(File(root, "ResponsibilityWorkspace"), "${digest(accountKey)}.json")
    // A sibling directory, "<digest>Files", holds attachments under generated names. fileFor only
    // resolves files that sit directly inside it.
    val assetDirectory = File(
        file.parentFile,
        "${file.nameWithoutExtension}Files"
    )
    // A sibling directory, "<digest>Drafts", holds one JSON file per draft key. The key carries a
    // prefix such as record-, issue-, action-, task-, discussion- or new-.
    private val draftDirectory = File(
        file.parentFile,
        "${file.nameWithoutExtension}Drafts"
    )
    // Holds the last workspace that was loaded or committed. commit replaces it only after the
    // file write succeeds, so observers never see an edit that failed to save.
    private val _data = MutableStateFlow(ResponsibilityWorkspace())
    val data = _data.asStateFlow()
    // Holds the latest user-facing message. fail sets it, and a successful reload, a successful
    // commit or clearError resets it to null.
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()
    // True only after a successful reload. commit, the draft writers and importFile refuse to run
    // while it is false, so a file that failed to open is never overwritten by an empty workspace.
    var loaded = false
        private set
    // configureRoles sets these fields. Until it is called, roles is empty, so canCreate returns
    // false and commit refuses any added or changed area, period, record or issue.
    private var activeID: String? = null
    private var roles = listOf<WorkspaceRole>()

    // Locks the same monitor as the @Synchronized methods, so a role change cannot interleave with
    // a commit. toList takes a snapshot, so later changes to the caller's list do not alter
    // permission checks.
    fun configureRoles(
        activeID: String?,
        roles: List<WorkspaceRole>
    ) = synchronized(this) {
        this.activeID = activeID
        this.roles = roles.toList()
    }

    // Construction reads the file on the calling thread. A failed read does not throw; it leaves
    // loaded false and puts the message in error.
    init {
        reload()
    }

    fun clearError() {
        _error.value = null
    }

    // Returns false so Boolean methods can end with `return fail(...)`.
    private fun fail(message: String): Boolean {
        _error.value = message
        return false
    }

    // Checks the raw JSON structure before decoding and throws IllegalArgumentException when a
    // check fails. Every object found under a known collection key must carry that collection's
    // listed keys and a non-blank string id. With persisted set, the root must also be an object
    // with an integer version from 1 to 4 and with array values for areas, periods and records.
    private fun validatePersistedFields(
        text: String,
        persisted: Boolean = false
    ) {
        // Fields every saved entity of a collection must carry.
        val expected = mapOf(
            "areas" to "id title archived",
            "periods" to "id areaID title ongoing",
            "records" to "id title detail people periodIDs completed notes actions",
            "issues" to
                "id title summary category sensitive location status periodIDs " +
                "notes tasks files createdAt updatedAt revision archived",
            "notes" to "id text createdAt",
            "actions" to "id title waitingOn done",
            "tasks" to "id title detail owner waitingOn completed",
            "files" to "id name storedName",
            "links" to "id title address",
            "participants" to "id name organisation",
            "relatedIssues" to "id title",
            "discussionPeople" to "id name organisation",
            "edits" to "id expectedRevision originalStatus status text noteID",
            "capture" to "id title summary hasDue due hasReminder reminder"
        )
        // Draft files have no collection key at their top level. An array root is therefore
        // checked as discussion edits, and an object root containing hasDue is checked as a
        // capture. Any other root, including a whole workspace, starts unnamed, and only the keys
        // of its children choose field lists.
        val root = json.parseToJsonElement(text)
        val rootName = when (root) {
            is JsonArray -> "edits"
            is JsonObject ->
                if ("hasDue" in root) "capture" else null
            else -> null
        }
        if (persisted) {
            val savedRoot = root as? JsonObject
                ?: throw IllegalArgumentException(
                    "Saved workspace is invalid"
                )
            // takeUnless(isString) rejects a quoted number, and intOrNull returns null for a
            // non-integer. Null then fails the range check. For example, 4 passes, while "4", 4.5
            // and 5 all fail.
            val version = (savedRoot["version"] as? JsonPrimitive)
                ?.takeUnless { it.isString }?.intOrNull
            // 1..<5 accepts versions 1 to 4 inclusive.
            require(version in 1..<5) {
                "Unsupported or missing saved workspace version"
            }
            // Only these three collections must be present. Issues and the other lists may be
            // absent, which matches the orEmpty handling used throughout the class.
            for (
                collection in listOf(
                    "areas",
                    "periods",
                    "records"
                )
            ) {
                require(savedRoot[collection] is JsonArray) {
                    "Saved workspace history is incomplete"
                }
            }
        }
        // name is the key under which element was found. An array passes its own key on to each
        // item, so each entry of "issues" is checked with the issue field list.
        fun walk(
            element: JsonElement,
            name: String? = null
        ) {
            // JsonNull is a JsonPrimitive, so without this early return a null such as "files":
            // null would reach the primitive branch below and be rejected because "files" is an
            // expected collection.
            if (element == JsonNull) {
                return
            }
            // An object is checked and then walked into, and an array walks each item. A primitive
            // found under an expected collection key, such as "notes": "x", is rejected.
            when (element) {
                is JsonObject -> {
                    // Single-entity keys map onto the collection whose fields they carry.
                    val collection = when (name) {
                        "issue" -> "issues"
                        "record" -> "records"
                        "value" ->
                            if ("done" in element) "actions" else "tasks"
                        "sourceAction" -> "actions"
                        "legacyRecord" -> "records"
                        else -> name
                    }
                    // Each listed key must be present, but its value may be null. Presence is a
                    // key lookup on the object, not a check of the value.
                    collection?.let(expected::get)?.split(' ')?.forEach {
                        require(it in element) {
                            "Saved $collection is missing $it; " +
                                "original data is retained."
                        }
                    }
                    // The id must be a non-blank JSON string. For example, "id": 7, "id": "" and a
                    // missing id all fail for any known collection, including the single-entity
                    // aliases above.
                    if (
                        collection in expected &&
                        ((element["id"] as? JsonPrimitive)
                            ?.takeIf(JsonPrimitive::isString)
                            ?.content
                            ?.isNotBlank() != true)
                    ) {
                        throw IllegalArgumentException(
                            "Saved entity identity is missing; " +
                                "original data is retained."
                        )
                    }
                    // The child key becomes the collection name, so notes nested inside an issue
                    // are checked as notes.
                    element.forEach { (key, value) ->
                        walk(value, key)
                    }
                }
                is JsonArray ->
                    element.forEach { walk(it, name) }
                else -> require(name !in expected) {
                    "Saved entity is invalid; original data is retained."
                }
            }
        }
        // Starts the walk with the root name chosen above.
        walk(root, rootName)
    }

    // Runs the steps in this order: read, check, decode, version check, legacy migration,
    // structure check, optional write-back, publish. On any exception, loaded becomes false, data
    // keeps its previous value and the file is left as it was.
    @Synchronized
    fun reload(): Boolean {
        return try {
            // A missing file gives a default workspace. It equals stored, so it is published
            // without being written.
            var value = if (file.exists()) {
                val text = file.readText()
                validatePersistedFields(text, persisted = true)
                json.decodeFromString<ResponsibilityWorkspace>(text)
            } else {
                ResponsibilityWorkspace()
            }
            // Keeps the decoded value so that the comparison before write-back can tell whether
            // the migration changed anything.
            val stored = value
            // Repeats the version range check after decoding, because the missing-file path never
            // ran validatePersistedFields.
            require(
                value.version.let {
                    it in 1..<5
                }
            ) {
                "Unsupported workspace version; original file is retained."
            }
            // Older versions kept issues as records; move them into the issue list.
            val legacyIssues = value.records.filter { it.kind == "issue" }
            // The migration runs only when records of kind "issue" exist. An id that already
            // appears in the issue list fails the whole load rather than merging the two.
            if (legacyIssues.isNotEmpty()) {
                require(legacyIssues.all { legacy ->
                    value.issues.orEmpty().none {
                        it.id == legacy.id
                    }
                }) {
                    "Duplicate saved Issue identity."
                }
                // The version becomes at least 2. For example, a version 1 file with two "issue"
                // records ends up with those records removed from records and appended to issues
                // as WorkspaceIssue values.
                value = value.copy(
                    version = maxOf(2, value.version),
                    records = value.records.filter { it.kind != "issue" },
                    issues = value.issues.orEmpty() + legacyIssues.map { legacy ->
                        val discussion = value.records.firstOrNull { record ->
                            record.actions.orEmpty().any {
                                /**
                                 * The first record that has an action pointing at the legacy id
                                 * becomes sourceRecordID.
                                 */
                                it.issueRecordID == legacy.id
                            }
                        }
                        val discussionAction =
                            discussion?.actions.orEmpty().firstOrNull {
                                // The first matching action of that record becomes sourceActionID.
                                // When no record points at the legacy id, both values stay null.
                                it.issueRecordID == legacy.id
                            }
                        // A completed legacy record maps to "resolved", and any other maps to
                        // "open". A missing createdAt or updatedAt takes the migration time. The
                        // whole legacy record is kept in legacyRecord, so dueItems can still list
                        // its event actions.
                        WorkspaceIssue(
                            id = legacy.id,
                            title = legacy.title,
                            summary = legacy.detail,
                            location = legacy.location.orEmpty(),
                            followUpDate = legacy.issueDue,
                            reminder = legacy.issueReminder,
                            status = if (legacy.completed) {
                                "resolved"
                            } else {
                                "open"
                            },
                            periodIDs = legacy.periodIDs,
                            sourceRecordID = discussion?.id,
                            sourceActionID = discussionAction?.id,
                            notes = legacy.notes,
                            tasks = legacy.actions.orEmpty()
                                .filter {
                                    // Only actions that are neither linked to another issue nor
                                    // events become tasks. Event actions survive only inside
                                    // legacyRecord.
                                    !it.hasLinkedIssue && !it.isEvent
                                }
                                .map { action ->
                                    WorkspaceTask(
                                        id = action.id,
                                        title = action.title,
                                        owner = action.owner.orEmpty(),
                                        waitingOn = action.waitingOn,
                                        due = action.due,
                                        reminder = action.reminder,
                                        completed = action.done
                                    )
                                },
                            files = legacy.files.orEmpty(),
                            createdAt = legacy.createdAt ?: workspaceNow(),
                            updatedAt = legacy.updatedAt ?: workspaceNow(),
                            legacyRecord = legacy
                        )
                    }
                )
            }
            // Migrated data has to meet the same rules that commit enforces on edits.
            structureProblem(value)?.let {
                throw IllegalArgumentException(it)
            }
            // The migrated value is written back only if it differs from what was read. With
            // persistMigrations false, the migrated value is published in memory while the disk
            // keeps the old form, until the next commit writes it.
            if (value != stored && persistMigrations) {
                atomicWrite(
                    file,
                    json.encodeToString(value)
                )
            }
            // Publishing happens only after every check and any write-back have passed.
            _data.value = value
            loaded = true
            _error.value = null
            true
        } catch (error: Exception) {
            // loaded false blocks commit and the draft writers until a later reload succeeds.
            loaded = false
            fail(
                "Saved workspace could not be opened. " +
                    "It has not been replaced. ${error.message}"
            )
        }
    }

    // The temporary file is created in the destination's own directory, so the move stays within
    // one file system. The bytes are synced before the move, so an interrupted write leaves either
    // the old or the new content. If beforeReplace throws, the move is skipped, the temporary file
    // is deleted and the destination is untouched.
    private fun atomicWrite(destination: File, text: String) {
        destination.parentFile!!.mkdirs()
        // The name is "." plus the destination name, a generated middle part and ".pending". A
        // generated name keeps concurrent writes from sharing a file.
        val pending = File.createTempFile(".${destination.name}", ".pending", destination.parentFile)
        try {
            FileOutputStream(pending).use { stream ->
                stream.write(text.toByteArray(Charsets.UTF_8))
                // Forces the bytes to storage before the move makes them visible under the
                // destination name.
                stream.fd.sync()
            }
            beforeReplace?.invoke()
            // Swaps the synced temporary file into place in one step.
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

    // Each lookup returns the first entity with a matching id from the currently published data,
    // or null when there is none.
    fun area(id: String): WorkspaceArea? = data.value.areas.firstOrNull { it.id == id }
    fun period(id: String): WorkspacePeriod? = data.value.periods.firstOrNull { it.id == id }
    fun record(id: String): WorkspaceRecord? = data.value.records.firstOrNull { it.id == id }
    fun issue(id: String): WorkspaceIssue? = data.value.issues.orEmpty().firstOrNull { it.id == id }
    // Filters the roles set through configureRoles.
    fun activeRoles(): List<WorkspaceRole> = roles.filter { it.active }

    // A role may create or edit only if it is the current activeID and is marked active. A null
    // role id is always refused.
    fun canCreate(roleID: String?): Boolean =
        roleID != null && roleID == activeID && roles.any { it.id == roleID && it.active }

    // Resolves each period to its area and returns the single roleAssignmentID those areas share.
    // It returns null when the list is empty, when any period or area fails to resolve, or when
    // the areas disagree. For example, two areas with role A give A, while roles A and B give
    // null.
    fun roleID(periodIDs: List<String>, value: ResponsibilityWorkspace = data.value): String? {
        if (periodIDs.isEmpty()) return null
        val periods = periodIDs.map { id -> value.periods.find { it.id == id } }
        if (periods.any { it == null }) return null
        val areas = periods.map { value.areas.find { candidate -> candidate.id == it!!.areaID } }
        if (areas.any { it == null }) return null
        val roles = areas.map { it!!.roleAssignmentID }
        return roles.distinct().singleOrNull()
    }

    // Editing is allowed only when the periods resolve to one role and that role passes canCreate.
    fun canEdit(periodIDs: List<String>): Boolean =
        canCreate(roleID(periodIDs))

    // A missing area gives a null role, which canCreate refuses.
    fun canEditArea(areaID: String): Boolean = canCreate(area(areaID)?.roleAssignmentID)

    // Areas without a role are never listed. allRoles also shows areas that belong to roles other
    // than the active one.
    fun visibleAreas(allRoles: Boolean = false): List<WorkspaceArea> =
        data.value.areas.filter { it.roleAssignmentID != null && (allRoles || it.roleAssignmentID == activeID) }

    // The live role label is preferred. If the role id is not in roles, the label stored on the
    // area is used instead. For example, an unknown role with a stored label "Lead" gives "Lead ·
    // Unavailable", and an area with no role gives "Choose a role".
    fun roleLabel(area: WorkspaceArea): String {
        val role = roles.find { it.id == area.roleAssignmentID }
        if (role != null) return "${role.label}${if (role.active) "" else " · Inactive"}"
        val label = area.roleLabel ?: "Choose a role"
        return "$label${if (area.roleAssignmentID == null) "" else " · Unavailable"}"
    }

    // An ongoing period shows only the area title, and any other period shows "<area> · <period
    // title>". Ids that do not resolve are skipped, and the parts are joined with " / ".
    fun context(periodIDs: List<String>): String =
        periodIDs.mapNotNull { id ->
            val period = period(id) ?: return@mapNotNull null
            val area = area(period.areaID) ?: return@mapNotNull null
            "${area.title}${if (period.ongoing) "" else " · ${period.title}"}"
        }.joinToString(" / ")

    // Builds the areaID to period-title map that saveCapture takes, with "" for an ongoing period,
    // so re-saving a record keeps its periods. If two periods share an area, associate keeps the
    // later one.
    fun years(record: WorkspaceRecord): Map<String, String> =
        record.periodIDs.mapNotNull { period(it) }.associate { it.areaID to if (it.ongoing) "" else it.title }

    // Returns the first broken rule as a message, or null. Both reload and commit run it on the
    // complete candidate workspace.
    private fun structureProblem(value: ResponsibilityWorkspace): String? {
        val identifiers = value.areas.map(WorkspaceArea::id) + value.periods.map(WorkspacePeriod::id) +
            value.records.map(WorkspaceRecord::id) + value.issues.orEmpty().map(WorkspaceIssue::id)
        // Ids must be unique across areas, periods, records and issues taken together, not only
        // within each list.
        if (identifiers.distinct().size != identifiers.size) return "Duplicate workspace identity; saved work is retained."
        value.periods.forEach { if (value.areas.none { area -> area.id == it.areaID }) return "A period is missing its responsibility." }
        (value.records.map { it.periodIDs } + value.issues.orEmpty().map { it.periodIDs }).forEach { periodIDs ->
            val periods = periodIDs.mapNotNull { id -> value.periods.find { it.id == id } }
            // Periods that fail to resolve drop out of the list here, so the size comparison below
            // detects them.
            val areas = periodIDs.mapNotNull { value.areas.find { area -> area.id == periods.find { period -> period.id == it }?.areaID } }
            // Each record and issue needs at least one period, and at most one period per area.
            // For example, periods p1 and p2 in the same area give one distinct area for two
            // periods, so the entity is rejected.
            if (periodIDs.isEmpty() || areas.size != periodIDs.size || areas.map { it.id }.distinct().size != areas.size) return "Choose one year per responsibility."
            // All areas of one record or issue must share the same roleAssignmentID.
            if (areas.map { it.roleAssignmentID }.distinct().size != 1) return "Shared work must belong to one role."
        }
        value.records.forEach { record ->
            record.actions.forEach { action ->
                val issue = value.issues.orEmpty().find { it.id == action.issueRecordID } ?: return@forEach
                /**
                 * The role is computed against the candidate value, not the published data, so a
                 * link becomes invalid if a change in the same edit moves either side to another
                 * role.
                 */
                if (roleID(record.periodIDs, value) != roleID(issue.periodIDs, value)) {
                    return "Linked work must belong to the same role."
                }
            }
        }
        return null
    }

    // The single gate for every edit. It runs checks in this order: loaded, version not lower,
    // structure, permission for added, changed and removed areas, periods, records and issues,
    // record stamping, atomic write, publish. Any failure returns false with data and disk
    // unchanged.
    @Synchronized
    private fun commit(
        next: ResponsibilityWorkspace,
        chosenAreaID: String? = null,
        assigningRoles: Boolean = false
    ): Boolean {
        if (!loaded) return fail("The saved workspace must open successfully before editing.")
        // Stops a candidate with a lower version from replacing saved work.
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

        // `it in data.value.areas` uses data-class equality, so unchanged areas are skipped and
        // only added or modified ones are checked.
        next.areas.filterNot { it in data.value.areas }.forEach { area ->
            val persisted = data.value.areas.firstOrNull { it.id == area.id }
            // The role of a saved area may change only through assignRole, which sets
            // assigningRoles, and only when that role was null.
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
            // Titles must be unique within a role, ignoring case. The check runs only for added or
            // changed areas.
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
        // Removing a saved area requires that area's role to pass canCreate.
        data.value.areas.filterNot { saved -> next.areas.any { it.id == saved.id } }.forEach { area ->
            if (!canCreate(area.roleAssignmentID)) {
                return fail("This role is unavailable.")
            }
        }

        // An added or changed period must keep its saved area, and the area it names must be
        // permitted in the candidate.
        next.periods.filterNot { it in data.value.periods }.forEach { period ->
            if (data.value.periods.any { it.id == period.id && it.areaID != period.areaID }) {
                return fail("A saved year cannot move to another responsibility.")
            }
            val area = next.areas.firstOrNull { it.id == period.areaID }
            if (area == null || !permitted(area)) {
                return fail("This role is unavailable.")
            }
        }
        // Added or changed records must resolve, through the candidate's periods, to the role that
        // may currently create.
        next.records.filterNot { it in data.value.records }.forEach { record ->
            if (!canCreate(roleID(record.periodIDs, next))) {
                return fail("Switch to this record's active role before editing.")
            }
        }
        // Removed records are checked against the published periods, because their periods may be
        // gone from the candidate.
        data.value.records.filterNot { saved -> next.records.any { it.id == saved.id } }.forEach { saved ->
            if (!canEdit(saved.periodIDs)) return fail("This record's role is unavailable.")
        }
        val nextIssues = next.issues.orEmpty()
        val dataIssues = data.value.issues.orEmpty()
        // Issues follow the same rules as records: added or changed issues are checked against the
        // candidate, removed ones against the published data.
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
                    // If the saved time is 100.0 and the clock also reads 100.0, or reads earlier,
                    // the record gets 100.000001. The stamp therefore always moves forward, and
                    // later baseUpdatedAt comparisons see the change.
                    val prior = saved.updatedAt ?: record.updatedAt ?: workspaceNow()
                    record.copy(updatedAt = maxOf(now, prior + 0.000001))
                }
                ?: record
        }
        // Every committed file is written with version 4 or higher.
        val stampedData = next.copy(
            version = maxOf(4, next.version),
            records = stamped
        )
        // The write comes before publishing, so a failed write leaves both memory and disk at the
        // previous state.
        return try {
            atomicWrite(file, json.encodeToString(stampedData))
            _data.value = stampedData
            _error.value = null
            true
        } catch (e: Exception) {
            fail("Your change could not be saved. Existing work and drafts are kept. ${e.message}")
        }
    }

    // Creates the area together with an "Ongoing" period. Passing area.id as chosenAreaID lets
    // commit accept any active role for this new area, even when that role is not the current
    // activeID.
    @Synchronized
    fun addArea(title: String, roleID: String? = activeID): Boolean {
        val clean = title.trim()
        if (clean.isEmpty()) return fail("Enter a responsibility name.")
        if (roles.none { it.id == roleID && it.active }) return fail("Choose an active role.")
        // first cannot fail here, because the previous line already found an active role with this
        // id.
        val roleLabel = roles.first { it.id == roleID }.label
        val area = WorkspaceArea(
            title = clean,
            roleAssignmentID = roleID,
            roleLabel = roleLabel
        )
        val period = WorkspacePeriod(
            areaID = area.id,
            title = "Ongoing",
            ongoing = true
        )
        return commit(
            data.value.copy(
                areas = data.value.areas + area,
                periods = data.value.periods + period
            ),
            area.id
        )
    }

    // The changed area goes through commit's permission checks, so its role must be the current
    // active one.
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

    // Blank titles are refused here. The trimmed title is then checked for uniqueness within its
    // role by commit.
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

    // Deletes the area only when no record or issue uses any of its periods, and removes those
    // periods with it.
    @Synchronized
    fun deleteEmptyArea(id: String): Boolean {
        val periodIDs = data.value.periods.filter { it.areaID == id }.map { it.id }.toSet()
        // For example, a record whose periodIDs include one period of this area blocks deletion,
        // and the message points the user to archiving instead.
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

    @Synchronized
    fun assignRole(areaID: String, roleID: String): Boolean {
        // The target role must be the current active one. The group comes from
        // roleAssignmentGroup, so it includes every area linked through shared work.
        val group = roleAssignmentGroup(areaID); if (!canCreate(roleID) || group.isEmpty()) return fail("Linked responsibilities must belong to the same active role.")
        if (group.any { it.roleAssignmentID != null && it.roleAssignmentID != roleID }) return fail("Linked responsibilities must belong to the same active role.")
        val ids = group.map { it.id }; val current = data.value
        // Only areas with no role yet take roleID, which keeps an existing assignment. The second
        // check above already rejects a group that holds a different role. roleLabel copies the
        // label at this moment, so later label changes do not reach it.
        return commit(current.copy(areas = current.areas.map { area ->
            if (ids.contains(area.id) && area.roleAssignmentID == null) area.copy(roleAssignmentID = roleID, roleLabel = roles.first { it.id == roleID }.label)
            else area
        }), assigningRoles = true)
    }

    // Refuses any action pointing at a deleted issue. For a record that already exists, every
    // action that had an issue link must still be present and exactly equal, so renaming or
    // removing a linked action fails.
    private fun protectedLinks(input: WorkspaceRecord): Boolean {
        if (input.actions.any { it.issueRecordID in (data.value.deletedIssueIDs ?: emptyList()) }) return fail("A linked Issue was deleted. Reopen this record.")
        val previous = record(input.id) ?: return true
        previous.actions.filter { it.hasLinkedIssue }.forEach { action ->
            if (input.actions.firstOrNull { it.id == action.id } != action) return fail("Open the linked Issue to manage it, or unlink it first.")
        }
        return true
    }

    // years maps areaID to a period title, with "" meaning the ongoing period. The record is
    // checked, its periods are resolved or created, and the result goes through commit.
    // baseUpdatedAt must match the saved updatedAt, and the check is skipped for a new record.
    @Synchronized
    fun saveCapture(input: WorkspaceRecord, years: Map<String, String>, baseUpdatedAt: Double?): Boolean {
        if (input.kind == "issue") return fail("Use the dedicated Issue editor.")
        if (input.title.isBlank() || years.isEmpty()) return fail("Enter a title and choose a responsibility.")
        if (years.keys.any { area(it) == null }) return fail("Enter a title and choose a responsibility.")
        // When no record exists yet, previous is null and the second condition skips the check.
        val previous = record(input.id); if (baseUpdatedAt != previous?.updatedAt && record(input.id) != null) return fail("This record changed. Your draft is kept; reopen it to review.")
        if (!protectedLinks(input)) return false
        // The first non-null validation message from any action stops the save.
        input.actions.firstNotNullOfOrNull { it.validation() }?.let { return fail(it) }
        // A reminder requires a due date no earlier than itself.
        if (input.issueReminder != null && (input.issueDue == null || input.issueReminder > input.issueDue)) return fail("Set an Issue date on or after its reminder.")
        if ((input.participants ?: emptyList()).any { it.name.isBlank() }) return fail("Give each person a name.")
        (input.links ?: emptyList()).forEach { valid -> runCatching { val uri = URI(valid.address.trim()); if (uri.scheme !in listOf("http", "https") || uri.host.isNullOrBlank()) throw IllegalArgumentException() }.onFailure { return fail("Enter full website links beginning http:// or https://.") } }
        // Every attachment must resolve through fileFor to a regular file inside assetDirectory.
        if ((input.files ?: emptyList()).any { fileFor(it) == null }) return fail("An attachment is unavailable; add it again.")
        // Sorted by area id for a stable order. An existing period is reused when it matches: an
        // ongoing period for "", or a non-ongoing period whose title matches ignoring case.
        // Otherwise a new period is made. For example, {A: "", B: "Term 2"} reuses A's ongoing
        // period and either finds or creates "Term 2" in B.
        val periods = years.toSortedMap().map { (areaID, title) ->
            data.value.periods.firstOrNull { it.areaID == areaID && if (title.isBlank()) it.ongoing else !it.ongoing && it.title.equals(title.trim(), true) }
                ?: WorkspacePeriod(areaID = areaID, title = title.trim().ifBlank { "Ongoing" }, ongoing = title.isBlank())
        }
        val now = workspaceNow()
        // createdAt keeps the saved value. updatedAt is set to now, and commit then raises it
        // above the previous stamp.
        val saved = input.copy(title = input.title.trim(), periodIDs = periods.map { it.id }, createdAt = previous?.createdAt ?: input.createdAt ?: now, updatedAt = now)
        val current = data.value
        // Only periods that are not already saved are appended. The record is removed and
        // re-added, which moves it to the end of the list.
        return commit(current.copy(periods = current.periods + periods.filter { period -> current.periods.none { it.id == period.id } }, records = current.records.filter { it.id != saved.id } + saved))
    }

    // Only actions, files and links are taken from input. All other fields, and the years, come
    // from the saved record.
    @Synchronized
    fun saveContents(input: WorkspaceRecord, baseUpdatedAt: Double?): Boolean {
        val current = record(input.id) ?: return fail("This record is unavailable. Draft kept.")
        return saveCapture(current.copy(actions = input.actions, files = input.files, links = input.links), years(current), baseUpdatedAt)
    }

    // The current updatedAt is used as the base, so the concurrency check passes while this lock
    // is held.
    @Synchronized
    fun setRecordCompleted(id: String, completed: Boolean): Boolean {
        val current = record(id) ?: return fail("Record unavailable."); return saveCapture(current.copy(completed = completed), years(current), current.updatedAt)
    }

    // The note is appended to the saved notes and saved through saveCapture with the current stamp
    // as the base.
    @Synchronized
    fun appendRecordNote(id: String, text: String): Boolean {
        val current = record(id) ?: return fail("Record unavailable."); if (text.isBlank()) return fail("Enter an update.")
        return saveCapture(current.copy(notes = current.notes + WorkspaceNote(text = text.trim())), years(current), current.updatedAt)
    }

    /**
     * Returns every area transitively tied to areaID through records, issues, or issues linked
     * from record actions. The loop stops once a pass adds nothing, so each area joins the group
     * at most once. Period ids that no longer resolve map to null and drop out.
     */
    fun roleAssignmentGroup(areaID: String): List<WorkspaceArea> {
        var selected = mutableSetOf(areaID)
        // Keep pulling in areas that share a record or issue with the group until nothing new is added.
        do {
            // The loop ends when a full pass over records and issues adds no area to selected.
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

    // Builds an unsaved issue prefilled from an unlinked, non-event action. saveIssue later
    // requires the same action, unchanged, as sourceAction.
    fun issueDraft(recordID: String, actionID: String): WorkspaceIssue? {
        val record = record(recordID) ?: return null
        val action = record.actions.find { it.id == actionID && !it.hasLinkedIssue && !it.isEvent } ?: return null
        return WorkspaceIssue(title = action.title, summary = record.detail, location = record.location.orEmpty(), followUpDate = action.due, reminder = action.reminder, periodIDs = record.periodIDs, sourceRecordID = record.id, sourceActionID = action.id)
    }
    // Checks the input, compares revisions for optimistic concurrency, bumps the revision, records
    // any new category and, for a new issue, links the source action, all in one commit.
    @Synchronized
    fun saveIssue(input: WorkspaceIssue, expectedRevision: Int?, sourceAction: WorkspaceAction? = null): Boolean {
        if (input.id in data.value.deletedIssueIDs.orEmpty()) return fail("This Issue was deleted. Its draft cannot restore it.")
        // Every period must resolve, and the status must be one of the values in statuses.
        if (input.title.isBlank() || input.periodIDs.isEmpty() || input.periodIDs.any { period(it) == null } || input.status !in statuses) return fail("Enter an Issue title and valid responsibility/status.")
        if (input.reminder != null && (input.followUpDate == null || input.reminder > input.followUpDate)) return fail("Set a follow-up date on or after its reminder.")
        // Latitude and longitude must both be present or both be absent. Each must be finite and
        // within ±90 or ±180 respectively.
        if (((input.latitude == null) != (input.longitude == null)) || (input.latitude != null && (!input.latitude.isFinite() || input.latitude !in -90.0..90.0)) || (input.longitude != null && (!input.longitude.isFinite() || input.longitude !in -180.0..180.0))) return fail("Choose a complete valid map pin.")
        if (input.tasks.any { it.title.isBlank() || (it.reminder != null && (it.due == null || it.reminder > it.due)) }) return fail("Give actions titles and dates on or after reminders.")
        if (input.files.any { fileFor(it) == null }) return fail("An attachment is unavailable; add it again.")
        val previous = issue(input.id)
        // A new issue needs expectedRevision null, and an existing one needs the stored revision.
        // For example, stored revision 3 with a draft holding 2 is refused.
        if (previous?.revision != expectedRevision) return fail("This Issue changed. Your draft is kept; reopen it to review.")
        if (previous == null) {
            // A new Issue must come from the given, still unlinked, non-event action of a record with the same responsibilities.
            val sourceRecord = record(input.sourceRecordID.orEmpty())
            val action = sourceRecord?.actions?.find { it.id == input.sourceActionID }
            // sourceAction is compared with data-class equality, so any change to the action since
            // the draft was made blocks creation.
            if (sourceRecord == null || action == null || sourceAction != action || action.hasLinkedIssue || action.isEvent || sourceRecord.periodIDs != input.periodIDs) return fail("The source action changed or already has an Issue.")
        } else if (previous.sourceRecordID != input.sourceRecordID || previous.sourceActionID != input.sourceActionID || previous.periodIDs != input.periodIDs) return fail("An Issue's original responsibility context cannot be replaced.")
        // A new issue gets revision 1, and each later save adds 1.
        val saved = input.copy(title = input.title.trim(), category = input.category.trim(), updatedAt = workspaceNow(), revision = (previous?.revision ?: 0) + 1)
        // A non-blank category that is not already listed, ignoring case, is appended to
        // issueCategories.
        val categories = data.value.issueCategories.orEmpty().takeIf { saved.category.isBlank() || it.any { c -> c.equals(saved.category, true) } } ?: (data.value.issueCategories.orEmpty() + saved.category)
        val issues = data.value.issues.orEmpty().filterNot { it.id == saved.id } + saved
        // When an issue is created, its source action gets the new issue id and the record's
        // updatedAt is refreshed. Updates to an existing issue leave records untouched.
        val records = if (previous != null) data.value.records else data.value.records.map { r -> if (r.id == saved.sourceRecordID) r.copy(updatedAt = workspaceNow(), actions = r.actions.map { a -> if (a.id == saved.sourceActionID) a.copy(issueRecordID = saved.id) else a }) else r }
        return commit(data.value.copy(records = records, issues = issues, issueCategories = categories))
    }
    @Synchronized
    fun setIssueStatus(id: String, status: String): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return saveIssue(current.copy(status = status), current.revision, null) }
    @Synchronized
    fun archiveIssue(id: String, archived: Boolean = true): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return saveIssue(current.copy(archived = archived), current.revision, null) }
    @Synchronized
    fun appendIssueNote(id: String, text: String): Boolean { val current = issue(id) ?: return fail("Issue unavailable."); return if (text.isBlank()) fail("Enter an update.") else saveIssue(current.copy(notes = current.notes + WorkspaceNote(text = text.trim())), current.revision, null) }
    // Returns records that have any action whose issueRecordID is this issue.
    fun issueSources(issueID: String): List<WorkspaceRecord> = data.value.records.filter { record -> record.actions.any { it.issueRecordID == issueID } }
    @Synchronized
    fun saveAction(recordID: String, action: WorkspaceAction, expectedUpdatedAt: Double?): Boolean { val record = record(recordID) ?: return fail("Record unavailable."); return if (record.actions.any { it.id == action.id && it.hasLinkedIssue }) fail("Edit the linked Issue instead.") else saveCapture(record.copy(actions = record.actions.filterNot { it.id == action.id } + action), years(record), expectedUpdatedAt) }
    @Synchronized
    fun linkIssue(recordID: String, actionID: String, issueID: String): Boolean { val record = record(recordID) ?: return fail("Record unavailable."); val issue = issue(issueID) ?: return fail("Issue unavailable."); if (!canEdit(issue.periodIDs) || roleID(issue.periodIDs) != roleID(record.periodIDs)) return fail("Choose an Issue in the same active role."); val action = record.actions.find { it.id == actionID } ?: return fail("Action unavailable."); if (action.isEvent || action.hasLinkedIssue) return fail("This action is already linked or is an event."); return commit(data.value.copy(records = data.value.records.map { if (it.id != record.id) it else it.copy(updatedAt = workspaceNow(), actions = it.actions.map { a -> if (a.id == action.id) a.copy(issueRecordID = issue.id) else a }) })) }
    @Synchronized
    fun linkCaseworkIssue(recordID: String, actionID: String, caseworkLocalID: String, caseworkRoleID: String?): Boolean { if (!canCreate(caseworkRoleID)) return fail("Choose an existing Issue in this active role."); val record = record(recordID) ?: return fail("Record unavailable."); val action = record.actions.find { it.id == actionID } ?: return fail("Action unavailable."); if (caseworkLocalID.isBlank() || action.isEvent || action.hasLinkedIssue) return fail("Choose an available saved Issue."); return commit(data.value.copy(records = data.value.records.map { if (it.id != record.id) it else it.copy(updatedAt = workspaceNow(), actions = it.actions.map { a -> if (a.id == action.id) a.copy(caseworkIssueID = caseworkLocalID) else a }) })) }

    // Clears both link fields on the matching action and refreshes the record's stamp, bypassing
    // protectedLinks.
    @Synchronized
    fun unlinkIssue(recordID: String, actionID: String): Boolean {
        val record = record(recordID) ?: return fail("Record unavailable.")
        return commit(
            data.value.copy(
                records = data.value.records.map {
                    if (it.id != record.id) it
                    else it.copy(
                        updatedAt = workspaceNow(),
                        actions = it.actions.map { action ->
                            if (action.id != actionID) action
                            else action.copy(issueRecordID = null, caseworkIssueID = null)
                        }
                    )
                }
            )
        )
    }

    // Removes the issue, strips issueRecordID from actions that pointed at it, and keeps its id in
    // the sorted deletedIssueIDs list. saveIssue, createDiscussionIssue and protectedLinks refuse
    // ids in that list.
    @Synchronized
    fun deleteIssue(id: String, expectedRevision: Int): Boolean {
        val issue = issue(id) ?: return fail("Issue unavailable.")
        if (issue.revision != expectedRevision)
            return fail("Issue changed. Reopen it before deleting.")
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

    // Returns unarchived issues editable in the active role that have at least one unarchived area
    // (optionally a given one), optionally tied to a record and to one of the people. The sort
    // puts completed issues first (false sorts before true), then orders by follow-up date with
    // nulls first, then by title ignoring case.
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
                // A period or area that fails to resolve counts as no match.
                area != null && !area.archived && (areaID == null || area.id == areaID)
            } && (recordID == null || issue.sourceRecordID == recordID || issueSources(issue.id).any { it.id == recordID })
        }.filter { issue ->
            people.isEmpty() || (issue.discussionPeople ?: listOf()).any { p ->
                people.any { person -> person.matches(p) }
            }
        }.sortedWith(
            compareBy<WorkspaceIssue> { !it.completed }
                .thenBy { it.followUpDate }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.title }
        )

    // Keeps the first person of each group that matches, preserving input order.
    fun uniquePeople(people: List<WorkspaceDiscussionPerson>): List<WorkspaceDiscussionPerson> {
        val result = mutableListOf<WorkspaceDiscussionPerson>()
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
        // Uses the caller's expectedRevision, so an edit made elsewhere in the meantime is
        // refused.
        return saveIssue(current.copy(discussionPeople = uniquePeople(people)), expectedRevision)
    }

    // All or nothing: every edit with changes is validated and built, then one commit writes them
    // together. Any failure leaves every issue unchanged.
    @Synchronized
    fun saveDiscussionUpdates(edits: List<WorkspaceDiscussionEdit>): Boolean {
        val selected = edits.filter(WorkspaceDiscussionEdit::hasChanges)
        // Two edits for the same issue are refused before anything is applied.
        if (selected.map(WorkspaceDiscussionEdit::id).distinct().size != selected.size)
            return fail("An Issue appears twice.")
        val next = linkedMapOf<String, WorkspaceIssue>()
        for (edit in selected) {
            val issue = issue(edit.id)
            if (issue == null)
                return fail("An Issue is unavailable. Meeting notes kept.")
            if (issue.archived || !canEdit(issue.periodIDs))
                return fail("An Issue is unavailable in this role. Meeting notes kept.")
            // An edit whose noteID is already on the issue is skipped, so saving the same draft
            // again after a success does not add the note twice.
            if (issue.notes.any { it.id == edit.noteID }) continue
            if (issue.revision != edit.expectedRevision)
                return fail("${issue.title} changed. All meeting notes are kept; review the latest Issue.")
            if (edit.status !in statuses)
                return fail("Choose a valid status.")
            val clean = edit.text.trim()
            // For example, text "Called" with a change from open to waiting gives "Called\nStatus:
            // Open → Waiting". Blank text gives only "Status: Open → Waiting", and an unchanged
            // status adds nothing.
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
        // When no edit needs applying, this returns true without writing.
        if (next.isEmpty()) return true
        return commit(
            data.value.copy(issues = (data.value.issues ?: listOf()).map {
                next[it.id] ?: it
            })
        )
    }

    // Creates a new action on the record and a new issue in one commit. The record must exist, be
    // incomplete, be editable and use only unarchived areas.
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
        if (issue(id) != null || (data.value.deletedIssueIDs ?: listOf()).contains(id) || record.completed || !canEdit(record.periodIDs) || record.periodIDs.any { periodID ->
                val period = period(periodID)
                val area = period?.let { area(it.areaID) }
                area == null || area.archived
            }
        ) return fail("This work record or Issue is unavailable.")
        if (title.isBlank() || people.isEmpty() || reminder != null && (due == null || reminder > due))
            return fail("Choose a person, title and valid dates.")
        // The action and the Issue point at each other through issueRecordID and sourceActionID.
        val action = WorkspaceAction(title = title.trim(), issueRecordID = id)
        val issue = WorkspaceIssue(
            id = id,
            title = title.trim(),
            summary = summary,
            followUpDate = due,
            reminder = reminder,
            periodIDs = record.periodIDs,
            sourceRecordID = record.id,
            sourceActionID = action.id,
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

    // Lists open record actions, issue follow-ups, legacy event actions and dated issue tasks from
    // active areas in usable roles. Past events are dropped, and the rest are sorted by due date
    // with undated items last, then by title.
    fun dueItems(areaID: String? = null, includeUndated: Boolean = false, allRoles: Boolean = false, now: Double = workspaceNow()): List<WorkspaceDue> {
        // today is the start of the current local day, converted back into the workspace time
        // scale so it can be compared with due values.
        val today = workspaceDate(Instant.ofEpochMilli(workspaceUnixMillis(now)).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
        // At least one period must resolve to an unarchived area (matching areaID when given), and
        // the periods' single role must be active and be the current one unless allRoles is set.
        fun active(periodIDs: List<String>) = periodIDs.any { id -> period(id)?.let { value -> area(value.areaID)?.let { content -> !content.archived && (areaID?.let { content.id == it } ?: true) } } ?: false } &&
            roleID(periodIDs)?.let { id -> roles.any { role -> role.id == id && role.active } && (allRoles || id == activeID) } ?: false
        // Events dated before today are excluded. An undated event is compared as
        // Double.MIN_VALUE, and undated non-events appear only with includeUndated.
        val actionItems = data.value.records.filter { !it.completed && active(it.periodIDs) }.flatMap { record ->
            record.actions.filter { !it.done && !it.hasLinkedIssue && (includeUndated || it.due != null) && (!it.isEvent || (it.due ?: Double.MIN_VALUE) >= today) }
                .map { action -> WorkspaceDue(action.id, action.title, record.id, null, action.id, record.periodIDs, action.due, action.reminder, action.isEvent) }
        }
        // Each issue contributes its follow-up date, any event actions kept in its legacy record
        // and every task that is incomplete and dated.
        val issueItems = data.value.issues.orEmpty().filter { !it.completed && !it.archived && active(it.periodIDs) }.flatMap { issue ->
            listOfNotNull(issue.followUpDate?.let { due -> WorkspaceDue(issue.id, issue.title, issue.sourceRecordID, issue.id, null, issue.periodIDs, due, issue.reminder) }) +
                (issue.legacyRecord?.actions.orEmpty()).filter { it.isEvent && !it.done && !it.hasLinkedIssue && (it.due ?: Double.MIN_VALUE) >= today }
                    .map { action -> WorkspaceDue(action.id, action.title, issue.sourceRecordID, issue.id, action.id, issue.periodIDs, action.due, action.reminder, true) } +
                issue.tasks.filter { !it.completed && it.due != null }.map { task -> WorkspaceDue(task.id, task.title, issue.sourceRecordID, issue.id, task.id, issue.periodIDs, task.due, task.reminder) }
        }
        // distinctBy keeps the first item for each id, so an action listed under a record wins
        // over an issue item with the same id.
        return (actionItems + issueItems).distinctBy { it.id }.sortedWith(compareBy<WorkspaceDue> { it.due ?: Double.MAX_VALUE }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.title })
    }

    // status "resolved" and "active" test completed, not the status text, and an unknown status
    // matches nothing. A query matches as a substring, as a substring with spaces removed, or when
    // every term appears.
    fun issuesForMainLog(status: String = "All", query: String = "", allRoles: Boolean = true, location: String? = null, category: String? = null): List<WorkspaceIssue> {
        val cleanQuery = normalizeText(query.trim())
        val terms = cleanQuery.split(' ').filter { it.isNotBlank() }
        val compactQuery = cleanQuery.replace(" ", "")
        return data.value.issues.orEmpty().filter { candidate ->
            val sourceRoleID = roleID(candidate.periodIDs)
            val matchesStatus = when (status.lowercase()) {
                "open" -> candidate.status == "open"
                "waiting" -> candidate.status == "waiting"
                "all" -> true
                "monitored" -> candidate.status == "monitored"
                "resolved" -> candidate.completed
                "active" -> !candidate.completed
                else -> false
            }
            val searchableText = normalizeText(
                (listOf(candidate.title, candidate.summary, context(candidate.periodIDs), candidate.location, candidate.category) +
                    candidate.notes.map { it.text } + candidate.tasks.map { it.title }).joinToString(" "),
            )
            // For example, the query "case work" compacts to "casework" and matches text
            // containing "casework".
            val ordinaryMatch = searchableText.contains(cleanQuery) || compactQuery.isNotEmpty() && searchableText.replace(" ", "").contains(compactQuery)
            !candidate.archived &&
                sourceRoleID != null &&
                (allRoles || sourceRoleID == activeID) &&
                matchesStatus &&
                (location.isNullOrBlank() || location == "All locations" || candidate.location == location) &&
                (category.isNullOrBlank() || category == "All categories" || candidate.categoryLabel == category || candidate.category == category) &&
                (cleanQuery.isEmpty() || ordinaryMatch || terms.all { searchableText.contains(it) })
        }
    }
    // NFKD splits accented letters into a base letter plus a combining mark. The mark is not a
    // letter or digit, so it becomes a space. For example, "Résumé" becomes "re sume", while
    // "café" becomes "cafe".
    private fun normalizeText(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFKD)
        .lowercase()
        .map { if (it.isLetterOrDigit()) it else ' ' }
        .joinToString("")
        .split(Regex("\\s+"))
        .filter { it.isNotBlank() }
        .joinToString(" ")

    // Hashes activeID, areaID, recordID and the sorted person ids joined by "|". The order of
    // people does not affect the key, and the 64 hex characters pass draftFile's pattern.
    fun discussionDraftKey(people: List<WorkspaceDiscussionPerson>, areaID: String? = null, recordID: String? = null): String = digest((listOf(activeID.orEmpty(), areaID.orEmpty(), recordID.orEmpty()) + people.map { it.id }.sorted()).joinToString("|"))

    private fun draftFile(key: String): File {
        // Only letters, digits, "_" and "-" are allowed, so a key cannot hold a path separator or
        // a dot. Prefixed keys such as "record-" plus the caller's key must fit within 200
        // characters.
        require(key.matches(Regex("[A-Za-z0-9_-]{1,200}"))) { "Invalid draft key" }
        return File(draftDirectory, "$key.json")
    }

    private inline fun <reified T> writeDraft(key: String, value: T): Boolean = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(draftFile(key), json.encodeToString(value))
        true
    } catch (exception: Exception) {
        fail("Draft could not be saved: ${exception.message}")
    }

    // Saves and loads workspace drafts and imported files on this device.
    private inline fun <reified T> readDraft(key: String): T? = draftFile(key).takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString<T>(text)
    }

    // Draft writes require loaded and use atomicWrite. A failure is reported through error and
    // false instead of being thrown.
    fun saveRecordDraft(key: String, draft: WorkspaceRecordDraft): Boolean = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(
            draftFile("record-$key"),
            json.encodeToString(WorkspaceRecordDraft.serializer(), draft)
        )
        true
    } catch (error: Exception) {
        fail("Draft could not be saved: ${error.message}")
    }

    // Reading does not require loaded. Invalid contents throw to the caller, and a file holding
    // JSON null returns null through the nullable serializer.
    fun loadRecordDraft(key: String): WorkspaceRecordDraft? = draftFile("record-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceRecordDraft.serializer().nullable, text)
    }

    fun saveIssueDraft(key: String, draft: WorkspaceIssueDraft): Boolean = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(
            draftFile("issue-$key"),
            json.encodeToString(WorkspaceIssueDraft.serializer(), draft)
        )
        true
    } catch (error: Exception) {
        fail("Draft could not be saved: ${error.message}")
    }

    fun loadIssueDraft(key: String): WorkspaceIssueDraft? = draftFile("issue-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceIssueDraft.serializer().nullable, text)
    }

    // Only edits with changes are saved. An empty list is still written, replacing any earlier
    // draft.
    fun saveDiscussionDraft(key: String, edits: List<WorkspaceDiscussionEdit>): Boolean {
        val active = edits.filter { it.hasChanges }
        return try {
            check(loaded) { "Saved workspace is unavailable" }
            atomicWrite(
                draftFile("discussion-$key"),
                json.encodeToString(ListSerializer(WorkspaceDiscussionEdit.serializer()), active)
            )
            true
        } catch (error: Exception) {
            fail("Draft could not be saved: ${error.message}")
        }
    }

    // A missing draft gives an empty list.
    fun loadDiscussionDraft(key: String): List<WorkspaceDiscussionEdit> = draftFile("discussion-$key")
        .takeIf(File::exists)?.let {
            val text = it.readText()
            validatePersistedFields(text)
            json.decodeFromString(ListSerializer(WorkspaceDiscussionEdit.serializer()), text)
        }.orEmpty()

    // Wraps the action with the record's updatedAt, so a later saveAction can pass it back as the
    // concurrency base.
    fun saveActionDraft(key: String, value: WorkspaceAction, baseUpdatedAt: Double? = null) = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(
            draftFile("action-$key"),
            json.encodeToString(
                WorkspaceActionDraft.serializer(),
                WorkspaceActionDraft(value = value, baseUpdatedAt = baseUpdatedAt)
            )
        )
        true
    } catch (error: Exception) {
        fail("Draft could not be saved: ${error.message}")
    }

    // The action inside this envelope is stored under "value" and is checked as an action, because
    // it has a done key.
    fun loadActionDraftEnvelope(key: String): WorkspaceActionDraft? = draftFile("action-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceActionDraft.serializer().nullable, text)
    }

    fun loadActionDraft(key: String): WorkspaceAction? = loadActionDraftEnvelope(key)?.value

    // Wraps the task with the issue revision it was based on.
    fun saveTaskDraft(key: String, value: WorkspaceTask, expectedRevision: Int? = null) = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(
            draftFile("task-$key"),
            json.encodeToString(
                WorkspaceTaskDraft.serializer(),
                WorkspaceTaskDraft(value = value, expectedRevision = expectedRevision)
            )
        )
        true
    } catch (error: Exception) {
        fail("Draft could not be saved: ${error.message}")
    }

    // The task under "value" has no done key, so validatePersistedFields checks it as a task.
    fun loadTaskDraftEnvelope(key: String): WorkspaceTaskDraft? = draftFile("task-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceTaskDraft.serializer().nullable, text)
    }

    fun loadTaskDraft(key: String): WorkspaceTask? = loadTaskDraftEnvelope(key)?.value

    fun discardActionDraft(key: String) = discardDraft("action-$key")

    fun discardTaskDraft(key: String) = discardDraft("task-$key")

    // A capture's root object carries hasDue, so reading it back checks it with the capture field
    // list.
    fun saveDiscussionCapture(key: String, value: WorkspaceDiscussionCapture): Boolean = try {
        check(loaded) { "Saved workspace is unavailable" }
        atomicWrite(
            draftFile("new-$key"),
            json.encodeToString(WorkspaceDiscussionCapture.serializer(), value)
        )
        true
    } catch (error: Exception) {
        fail("Draft could not be saved: ${error.message}")
    }

    fun loadDiscussionCapture(key: String): WorkspaceDiscussionCapture? = draftFile("new-$key")
        .takeIf(File::exists)?.let {
            val text = it.readText()
            validatePersistedFields(text)
            json.decodeFromString(WorkspaceDiscussionCapture.serializer().nullable, text)
        }

    // A draft that does not exist counts as discarded. An invalid key or a failed delete check
    // goes through error.
    fun discardDraft(key: String): Boolean = try {
        val draft = draftFile(key)
        !draft.exists() || draft.delete()
    } catch (error: Exception) {
        fail("Draft kept: ${error.message}")
    }

    // storedName must be a bare name with no "/" or "\" and must name an existing regular file.
    // Its canonical parent must equal the canonical asset directory, so a name that resolves
    // elsewhere returns null.
    fun fileFor(attachment: WorkspaceFile): File? = attachment.storedName.takeIf {
        it == File(it).name && !it.contains('\\')
    }?.let { File(assetDirectory, it).takeIf(File::isFile)
    }?.takeIf { it.canonicalFile.parentFile == assetDirectory.canonicalFile }

    // Wraps the bytes in a stream, with the same checks as importFile.
    fun storeFile(bytes: ByteArray, name: String): WorkspaceFile =
        importFile(name, ByteArrayInputStream(bytes))

    // Copies the stream under a generated name and returns the attachment record. It throws on
    // unsupported types, empty input, input over 10 MiB or I/O errors, and deletes any partial
    // copy before rethrowing.
    fun importFile(name: String, input: InputStream): WorkspaceFile {
        require(loaded) { "Saved workspace is unavailable" }
        // The extension is whatever follows the last dot, in lower case. For example, "Report.PDF"
        // gives "pdf", and a name with no dot gives "", which is refused.
        val extension = name.substringAfterLast('.', "").lowercase()
        require(extension in allowedExtensions) { "This file type is unsupported" }
        // Only the last path element of the supplied name is kept for display.
        val safeName = File(name).name
        // Stored names come from a fresh id plus the extension, so the original name never touches
        // the file system.
        val stored = "${workspaceID()}.$extension"
        val attachment = WorkspaceFile(name = safeName, storedName = stored)
        assetDirectory.mkdirs()
        val destination = File(assetDirectory, stored)
        try {
            input.use { source ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val read = source.read(buffer)
                        if (read < 0) break
                        // A read of zero bytes adds nothing and continues the loop.
                        if (read == 0) continue
                        copied += read
                        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. It is checked before
                        // writing, so at most that many bytes ever reach the destination.
                        require(copied <= 10L * 1024 * 1024) { "Choose a file up to 10MB" }
                        output.write(buffer, 0, read)
                    }
                    // A stream that ends before any byte was read is refused.
                    require(copied > 0) { "Choose a non-empty file" }
                    output.fd.sync()
                }
            }
        } catch (error: Exception) {
            // Removes the partial copy so that no stray file remains under a generated name.
            destination.delete()
            throw error
        }
        return attachment
    }

    fun discardRecordDraft(key: String) = discardDraft("record-$key")

    fun discardIssueDraft(key: String) = discardDraft("issue-$key")

    fun discardDiscussionDraft(key: String) = discardDraft("discussion-$key")

    fun discardDiscussionCapture(key: String) = discardDraft("new-$key")

    // Always returns false and sets an explanatory message in error.
    fun requestSync(): Boolean = fail(
        "Responsibilities and discussions are saved on this device. Workspace synchronisation is not available; ordinary Casework sync is unchanged."
    )

    companion object {
        // Hashes the value's UTF-8 bytes with SHA-256 and formats each byte as two lower-case hex
        // digits, giving 64 characters.
        fun digest(value: String) = MessageDigest
            .getInstance("SHA-256")
            .digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
