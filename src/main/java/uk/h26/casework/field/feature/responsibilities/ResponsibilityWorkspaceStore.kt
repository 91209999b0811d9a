package uk.h26.casework.field.feature.responsibilities

import android.system.Os
import android.system.OsConstants
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

private val json = Json {
    ignoreUnknownKeys = false
    encodeDefaults = true
}
private val statuses = listOf("open", "waiting", "monitored", "resolved")
private val allowedExtensions = setOf(
    "pdf", "doc", "docx", "xls", "xlsx", "csv", "txt",
    "png", "jpg", "jpeg"
)

class ResponsibilityWorkspaceStore(
    root: File,
    accountKey: String,
    private val beforeReplace: (() -> Unit)? = null,
    private val persistMigrations: Boolean = true
) {
    // The account key is hashed so the file name is fixed-length hex and carries no raw account
    // text, giving each account its own file.
    val file = File(File(root, "ResponsibilityWorkspace"), "${digest(accountKey)}.json")
    val assetDirectory = File(
        file.parentFile,
        "${file.nameWithoutExtension}Files"
    )
    private val draftDirectory = File(
        file.parentFile,
        "${file.nameWithoutExtension}Drafts"
    )
    private val _data = MutableStateFlow(ResponsibilityWorkspace())
    val data = _data.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()
    var loaded = false
        private set
    private var activeID: String? = null
    private var roles = listOf<WorkspaceRole>()

    fun configureRoles(
        activeID: String?,
        roles: List<WorkspaceRole>
    ) = synchronized(this) {
        this.activeID = activeID
        this.roles = roles.toList()
    }

    init {
        reload()
    }

    fun clearError() {
        _error.value = null
    }

    private fun fail(message: String): Boolean {
        _error.value = message
        return false
    }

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
        val root = json.parseToJsonElement(text)
        // A top-level array is validated as a list of edits, and an object with hasDue as a
        // capture; any other root only has its nested named collections checked.
        val rootName = when (root) {
            is JsonArray -> "edits"
            is JsonObject ->
                if ("hasDue" in root) "capture" else null
            else -> null
        }
        if (persisted) {
            val object1 = root as? JsonObject
                ?: throw IllegalArgumentException(
                    "Saved workspace is invalid"
                )
            val version = (object1["version"] as? JsonPrimitive)
                ?.takeUnless { it.isString }?.intOrNull
            // Accepts versions 1 to 4 only; a string-typed or missing version yields null and is
            // rejected.
            require(version in 1..<5) {
                "Unsupported or missing saved workspace version"
            }
            for (
                collection in listOf(
                    "areas",
                    "periods",
                    "records"
                )
            ) {
                require(object1[collection] is JsonArray) {
                    "Saved workspace history is incomplete"
                }
            }
        }
        fun walk(
            element: JsonElement,
            name: String? = null
        ) {
            if (element == JsonNull) {
                return
            }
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
                    collection?.let(expected::get)?.split(' ')?.forEach {
                        require(it in element) {
                            "Saved $collection is missing $it; " +
                                "original data is retained."
                        }
                    }
                    // Every entity of a known collection must have a non-blank string id; a
                    // numeric or empty id is rejected.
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
        walk(root, rootName)
    }

    @Synchronized
    fun reload(): Boolean {
        return try {
            var value = if (file.exists()) {
                val text = file.readText()
                // Raw JSON is checked before decoding so that missing fields fail loudly instead
                // of being filled from defaults, which encodeDefaults and the model's defaults
                // would otherwise hide.
                validatePersistedFields(text, persisted = true)
                json.decodeFromString<ResponsibilityWorkspace>(text)
            } else {
                ResponsibilityWorkspace()
            }
            val stored = value
            require(
                value.version.let {
                    it in 1..<5
                }
            ) {
                "Unsupported workspace version; original file is retained."
            }
            // Older versions kept issues as records; move them into the issue list.
            val legacyIssues = value.records.filter { it.kind == "issue" }
            if (legacyIssues.isNotEmpty()) {
                // A legacy issue record whose id already exists in the issue list would produce
                // two issues with one identity, so the whole load is refused.
                require(legacyIssues.all { legacy ->
                    value.issues.orEmpty().none {
                        it.id == legacy.id
                    }
                }) {
                    "Duplicate saved Issue identity."
                }
                value = value.copy(
                    version = maxOf(2, value.version),
                    records = value.records.filter { it.kind != "issue" },
                    issues = value.issues.orEmpty() + legacyIssues.map { legacy ->
                        val discussion = value.records.firstOrNull { record ->
                            record.actions.orEmpty().any {
                                it.issueRecordID == legacy.id
                            }
                        }
                        val discussionAction =
                            discussion?.actions.orEmpty().firstOrNull {
                                it.issueRecordID == legacy.id
                            }
                        WorkspaceIssue(
                            id = legacy.id,
                            title = legacy.title,
                            summary = legacy.detail,
                            location = legacy.location.orEmpty(),
                            issueDue = legacy.issueDue,
                            issueReminder = legacy.issueReminder,
                            status = if (legacy.completed) {
                                "resolved"
                            } else {
                                "open"
                            },
                            periodIDs = legacy.periodIDs,
                            discussionRecordID = discussion?.id,
                            discussionActionID = discussionAction?.id,
                            notes = legacy.notes,
                            tasks = legacy.actions.orEmpty()
                                .filter {
                                    // Actions that link to another issue or are events are left
                                    // out of the task list; the whole record is still kept as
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
            structureProblem(value)?.let {
                throw IllegalArgumentException(it)
            }
            // Only a migrated or otherwise changed workspace is written back, and only when
            // persistMigrations is set, so simply opening a current file never rewrites it.
            if (value != stored && persistMigrations) {
                atomicWrite(
                    file,
                    json.encodeToString(value)
                )
            }
            _data.value = value
            loaded = true
            _error.value = null
            true
        } catch (error: Exception) {
            loaded = false
            fail(
                "Saved workspace could not be opened. " +
                    "It has not been replaced. ${error.message}"
            )
        }
    }

    private fun atomicWrite(
        destination: File,
        text: String
    ) {
        // The temporary file is created in the destination's own directory so the rename stays on
        // one filesystem and can replace the file in a single step.
        val temporary = File.createTempFile(
            ".${destination.name}.",
            ".tmp",
            destination.parentFile
        )
        temporary.writeText(text)
        val temporaryDescriptor =
            Os.open(temporary.path, OsConstants.O_RDONLY, 0)
        try {
            // The temporary file's contents are forced to disk before the rename, so the renamed
            // file can never appear with missing data.
            Os.fsync(temporaryDescriptor)
        } finally {
            Os.close(temporaryDescriptor)
        }
        // Runs after the new contents are durable but before the old file is replaced, so a hook
        // that throws here leaves the original file untouched.
        beforeReplace?.invoke()
        // The rename is the commit point: before it the old file is intact, after it the fully
        // synced new text replaces it in one step, so a crash never leaves a partially written
        // workspace.
        Os.rename(temporary.path, destination.path)
        val directoryDescriptor =
            Os.open(destination.parent, OsConstants.O_RDONLY, 0)
        try {
            // Syncing the parent directory makes the rename itself durable; without it the
            // directory entry could still point at the old file after a power loss.
            Os.fsync(directoryDescriptor)
        } finally {
            Os.close(directoryDescriptor)
        }
    }

    companion object {
        /**
         * Yields 64 lowercase hex characters: 32 SHA-256 bytes, each formatted as two digits.
         */
        fun digest(value: String) = MessageDigest
            .getInstance("SHA-256")
            .digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
