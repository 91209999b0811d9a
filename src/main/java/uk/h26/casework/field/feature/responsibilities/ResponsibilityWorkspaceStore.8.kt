package uk.h26.casework.field.feature.responsibilities

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

// Saves and loads workspace drafts and imported files on this device.
class ResponsibilityWorkspaceStore {

    private var loaded = false

    private lateinit var assetDirectory: File

    private lateinit var file: File

    private inline fun <reified T> readDraft(key: String): T? = draftFile(key).takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString<T>(text)
    }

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

    /**
     * Load methods do not check loaded and throw on malformed or unexpected content instead of
     * returning null; the save methods catch errors and pass them to fail.
     */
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

    fun saveDiscussionDraft(key: String, edits: List<WorkspaceDiscussionEdit>): Boolean {
        // Only edits with changes are written, so loading returns a possibly shorter list than was
        // saved, and an all-unchanged list saves as empty.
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

    /**
     * A missing draft file yields an empty list rather than null.
     */
    fun loadDiscussionDraft(key: String): List<WorkspaceDiscussionEdit> = draftFile("discussion-$key")
        .takeIf(File::exists)?.let {
            val text = it.readText()
            validatePersistedFields(text)
            json.decodeFromString(ListSerializer(WorkspaceDiscussionEdit.serializer()), text)
        }.orEmpty()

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

    fun loadActionDraftEnvelope(key: String): WorkspaceActionDraft? = draftFile("action-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceActionDraft.serializer().nullable, text)
    }

    /**
     * Returns only the action, dropping baseUpdatedAt; use loadActionDraftEnvelope when that value
     * is needed.
     */
    fun loadActionDraft(key: String): WorkspaceAction? = loadActionDraftEnvelope(key)?.value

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

    fun loadTaskDraftEnvelope(key: String): WorkspaceTaskDraft? = draftFile("task-$key").takeIf { it.exists() }?.let {
        val text = it.readText()
        validatePersistedFields(text)
        json.decodeFromString(WorkspaceTaskDraft.serializer().nullable, text)
    }

    /**
     * Returns only the task, dropping expectedRevision kept in the envelope.
     */
    fun loadTaskDraft(key: String): WorkspaceTask? = loadTaskDraftEnvelope(key)?.value

    fun discardActionDraft(key: String) = discardDraft("action-$key")

    fun discardTaskDraft(key: String) = discardDraft("task-$key")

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

    /**
     * A missing draft counts as discarded and returns true; false only when an existing file could
     * not be deleted.
     */
    fun discardDraft(key: String): Boolean = try {
        val draft = draftFile(key)
        if (draft.exists() && !draft.delete()) return false
        true
    } catch (error: Exception) {
        fail("Draft kept: ${error.message}")
    }

    /**
     * Resolves only a bare file name: any path separator or backslash yields null, and the
     * canonical parent must be the asset directory itself, so a name that escapes it through links
     * or ".." is refused. A name that is not an existing regular file also gives null.
     */
    fun fileFor(attachment: WorkspaceFile): File? = attachment.storedName.takeIf {
        it == File(it).name && !it.contains('\\')
    }?.let { File(assetDirectory, it).takeIf(File::isFile)
    }?.takeIf { it.canonicalFile.parentFile == assetDirectory.canonicalFile }

    fun storeFile(bytes: ByteArray, name: String): WorkspaceFile =
        importFile(name, ByteArrayInputStream(bytes))

    fun importFile(name: String, input: InputStream): WorkspaceFile {
        require(loaded) { "Saved workspace is unavailable" }
        // The stored extension comes from the text after the last dot, lowercased, so "Photo.JPG"
        // is stored as "jpg"; a name without a dot gives "" and is only accepted if the allowed
        // set contains it.
        val extension = name.substringAfterLast('.', "").lowercase()
        require(extension in allowedExtensions) { "This file type is unsupported" }
        // Only the last path segment is kept as the display name; the file on disk is always named
        // by workspaceID() plus the extension.
        val safeName = File(name).name
        val stored = "${workspaceID()}.$extension"
        val attachment = WorkspaceFile(originalName = safeName, storedName = stored)
        assetDirectory.mkdirs()
        val destination = File(assetDirectory, stored)
        try {
            // The partial destination file is deleted before rethrowing, so a rejected or failed
            // import never leaves an orphan in the asset directory; the input stream is closed in
            // every case.
            input.use { source ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val read = source.read(buffer)
                        if (read < 0) break
                        // A zero-byte read is not end of stream, so the loop keeps reading instead
                        // of stopping early.
                        if (read == 0) continue
                        copied += read
                        // The limit is checked before writing the chunk, so at most 10 MiB
                        // (10,485,760 bytes) reaches disk; one byte more aborts the import.
                        require(copied <= 10L * 1024 * 1024) { "Choose a file up to 10MB" }
                        output.write(buffer, 0, read)
                    }
                    // An empty stream is rejected after the loop, which deletes the zero-length
                    // file created by outputStream().
                    require(copied > 0) { "Choose a non-empty file" }
                    // Flushes the copied bytes to the device before the attachment is returned to
                    // the caller.
                    output.fd.sync()
                }
            }
        } catch (error: Exception) {
            destination.delete()
            throw error
        }
        return attachment
    }

    fun discardRecordDraft(key: String) = discardDraft("record-$key")

    fun discardIssueDraft(key: String) = discardDraft("issue-$key")

    fun discardDiscussionDraft(key: String) = discardDraft("discussion-$key")

    fun discardDiscussionCapture(key: String) = discardDraft("new-$key")

    fun requestSync(): Boolean = fail(
        "Responsibilities and discussions are saved on this device. Workspace synchronisation is not available; ordinary Casework sync is unchanged."
    )

    companion object {
        // Unknown keys are rejected, so a draft containing a field the model lacks fails to load;
        // null properties are omitted when encoding.
        val json = Json { encodeDefaults = true; explicitNulls = false; ignoreUnknownKeys = false }
        lateinit var statuses: List<String>
            private set
        private lateinit var allowedExtensions: Set<String>
        // Hex encoding gives 64 lowercase characters; the string is hashed using the platform
        // default charset.
        fun digest(value: String) = MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
