/*
 * Checks FieldRepository's local queueing without a network. It covers an issue queued into the
 * on-device database and how outbox failures are recorded, both by markOutboxFailed and by a
 * pulled sync page. It also covers how a failed attachment upload is parked until
 * replaceQueuedAttachment gives it a new file. The first test opens the named database through
 * CaseworkDatabase.get after seeding one table. The others use a fresh in-memory Room database
 * each.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.IssueRecordStatus
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

@RunWith(RobolectricTestRunner::class)
class FieldRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * An issue input with reference HW-12 and no photo; the attachments are picked files to
     * upload.
     */
    private fun input(attachments: List<AndroidAttachmentSelection> = emptyList()) = IssueDraftInput(
        parishID = "p1", parishName = "Ashby", category = "Potholes", title = "Pothole on Mill Lane",
        summary = "Deep hole by the bus stop", locationText = "Mill Lane", referenceNumber = "HW-12",
        sensitive = false, photoRelativePath = null, pendingFileAttachments = attachments,
    )

    private fun memoryRepository(): FieldRepository {
        val database = Room.inMemoryDatabaseBuilder(context, CaseworkDatabase::class.java).build()
        return FieldRepository(database.dao(), context)
    }

    /**
     * Creates the FieldAttachments folder, writes a file whose content is its own name, and wraps
     * it as a non-image PDF selection with its real length.
     */
    private fun pickedFile(name: String) = File(context.filesDir, "FieldAttachments/$name").run {
        parentFile!!.mkdirs()
        writeText(name)
        AndroidAttachmentSelection(path, name, "application/pdf", length(), isImage = false)
    }

    @Test
    fun queuedIssueIsReadBackFromTheRealDatabase() = runBlocking {
        // A table already in the file makes Room check every table against the schema as it
        // creates the rest.
        context.openOrCreateDatabase("casework-field.db", Context.MODE_PRIVATE, null).use {
            // The checkpoint table is created by hand, column by column, before Room first opens
            // this file.
            it.execSQL("CREATE TABLE field_sync_checkpoints (accountKey TEXT NOT NULL, cursor TEXT, bootstrapCursor TEXT, bootstrapPhase TEXT, bootstrapOffset INTEGER NOT NULL, bootstrapStartedAt TEXT, lastSuccessfulPullAt TEXT, lastFullReconciliationReason TEXT, PRIMARY KEY(accountKey))")
        }
        val repository = FieldRepository(CaseworkDatabase.get(context).dao(), context)

        repository.queueIssue(input())

        val issue = repository.issues.first().single()
        assertEquals("Pothole on Mill Lane", issue.title)
        assertEquals("HW-12", issue.reportReference)
        assertEquals(IssueRecordStatus.Open.rawValue, issue.status)
        // A newly queued issue starts Open and Queued.
        assertEquals(SyncState.Queued.rawValue, issue.syncState)
        val job = repository.outbox.first().single()
        assertEquals(FieldRepository.KIND_ISSUE_CREATE, job.kind)
        // The outbox job reuses the issue's localID as its own id and as the payload's
        // clientSyncID. That shared id is how a pulled page can name the job to reject.
        assertEquals(issue.localID, job.id)
        assertEquals(issue.localID, FieldRepository.json.decodeFromString<IssueCreateOutboxPayload>(job.payloadJSON).clientSyncID)
    }

    @Test
    fun failedJobStaysQueuedWithItsErrorAndAttempts() = runBlocking {
        val repository = memoryRepository()
        repository.queueIssue(input())
        val job = repository.dao.pendingOutbox().single()

        repository.dao.markOutboxFailed(job.id, "Parish is required.")
        // A pulled page can also reject a create by its client sync ID, which is the job's id; the
        // page's checkpoint is stored in the same transaction.
        val none = emptyList<Nothing>()
        // After the checkpoint come fifteen empty lists, then the list of rejected client sync IDs
        // holding this job, then two more empty lists.
        repository.dao.applySyncPage(
            FieldSyncCheckpointEntity("account", cursor = "7"),
            none, none, none, none, none, none, none, none, none, none, none, none, none, none, none,
            listOf(job.id), none, none,
        )

        val retried = repository.dao.pendingOutbox().single()
        assertEquals(job.id, retried.id)
        // Two failures in all, one from markOutboxFailed and one from the page, so the page's
        // rejection also counts as an attempt.
        assertEquals(2, retried.attemptCount)
        // The page's rejection replaces the earlier message with "failed".
        assertEquals("failed", retried.lastError)
        assertEquals("7", repository.dao.syncCheckpoint("account")?.cursor)
    }

    @Test
    fun failedAttachmentWaitsUntilItsFileIsReplaced() = runBlocking {
        val repository = memoryRepository()
        val first = pickedFile("plan.pdf")
        repository.queueIssue(input(listOf(first)))
        val mutation = repository.dao.pendingAttachmentMutations().single()
        assertEquals(FieldRepository.PARENT_ISSUE, mutation.parentKind)

        repository.dao.markAttachmentMutationFailed(mutation.id, "Too large", FieldRepository.now())
        // A failed mutation drops out of pendingAttachmentMutations, so it is not sent again as it
        // is.
        assertEquals(emptyList<FieldAttachmentMutationEntity>(), repository.dao.pendingAttachmentMutations())

        repository.replaceQueuedAttachment(mutation.id, pickedFile("plan-small.pdf"))
        val queued = repository.dao.pendingAttachmentMutations().single()
        assertEquals("plan-small.pdf", queued.originalFilename)
        assertNull(queued.lastError)
        // Replacing the file also deletes the earlier picked file from disk.
        assertFalse(File(first.localFilePath).exists())
    }
}
