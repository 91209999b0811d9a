/*
 * Exercises FieldRepository's outbox push with syncPending and the pull with refreshFromServer
 * against CaseworkStandIn. Records are queued offline into an in-memory Room database. The client
 * then signs up and the account is marked paid, and syncPending returns how many jobs went
 * through. The first test checks that synced records carry server ids, and that a pull into an
 * empty database rebuilds the issue's attachments and notes from cached JSON. The second checks
 * that a refused job keeps its attempt count and error and succeeds on a later sync.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.model.RemoteIssueAttachment
import uk.h26.casework.field.core.model.RemoteIssueNote
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.standin.CaseworkStandIn

/** The outbox pushed to the stand-in of the casework service, and the pull back from it. */
@RunWith(RobolectricTestRunner::class)
class FieldRepositorySyncTest {
    /**
     * The service is started once for the class, before any test builds a client against it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new random address for each test instance, so every sign-up makes its own account.
     */
    private val email = "sync-${UUID.randomUUID()}@example.org"
    private val client = MobileApiClient()

    private fun memoryRepository() =
        FieldRepository(Room.inMemoryDatabaseBuilder(context, CaseworkDatabase::class.java).build().dao(), context)

    /**
     * Creates the FieldPhotos folder if needed and writes a small file whose text is its own name,
     * so every attachment has real bytes and a real length.
     */
    private fun file(name: String) = File(context.filesDir, "FieldPhotos/$name").apply {
        parentFile!!.mkdirs()
        writeText(name)
    }

    /**
     * An issue with a photo at pothole.jpg plus any picked files, with no reference number and not
     * marked sensitive.
     */
    private fun issue(files: List<AndroidAttachmentSelection> = emptyList()) = IssueDraftInput(
        parishID = "p1", parishName = "Ashby", category = "Potholes", title = "Pothole on Mill Lane",
        summary = "Deep hole by the bus stop", locationText = "Mill Lane", referenceNumber = null,
        sensitive = false, photoRelativePath = file("pothole.jpg").path, pendingFileAttachments = files,
    )

    /** Signs up on the client and returns the session's CSRF token. */
    private suspend fun signUp(): String {
        client.signUp(MobileSignupPayload("Ward casework", email, "a pass word", "a pass word", "device-1", "Test phone"))
        return client.session().csrfToken
    }

    @Test
    fun queuedRecordsSyncUnderServerIDsAndAPullIntoAFreshDatabaseBringsThemBack() = runBlocking {
        val repository = memoryRepository()
        // The picked PDF is passed with its real length and isImage false, so it is queued as a
        // file attachment separate from the photo.
        val plan = file("plan.pdf")
        // Everything is queued before the phone has a session: nothing here calls the network.
        repository.queueIssue(issue(listOf(AndroidAttachmentSelection(plan.path, "plan.pdf", "application/pdf", plan.length(), false))))
        repository.addIssueLocalNote(repository.issues.first().single().localID, "Reported to highways", "", null)
        repository.queueUpdate(
            UpdateDraftInput(
                UpdateRecordKind.ResidentContact, "Resident asked about the pothole", "", "parish", "Ashby", "private", "",
                "phone", "", null, "Ann Smith", "", "", "", "", false, wantsFeedback = true, photoRelativePath = null,
            ),
        )
        val csrfToken = signUp()
        CaseworkStandIn.markPaid(email)

        // The issue, the update, then the note and the file that waited for the issue's server id.
        assertEquals(4, repository.syncPending(client, csrfToken))

        val issue = repository.issues.first().single()
        val update = repository.updates.first().single()
        assertEquals(SyncState.Synced.rawValue to SyncState.Synced.rawValue, issue.syncState to update.syncState)
        // The assertion requires each record's remoteID to equal its own localID after the push.
        assertEquals(issue.remoteID to update.remoteID, issue.localID to update.localID)
        // The pushed local note leaves its table, and no outbox job remains.
        assertTrue(repository.outbox.first().isEmpty() && repository.issueLocalNotes.first().isEmpty())
        // The plan.pdf upload, queued as an attachment mutation, is gone once sent.
        assertTrue(repository.attachmentMutations.first().isEmpty())

        val fresh = memoryRepository()
        fresh.refreshFromServer(client)
        val pulled = fresh.issues.first().single()
        assertEquals(issue.remoteID to "Pothole on Mill Lane", pulled.remoteID to pulled.title)
        // Attachments come back photo first, then the picked file, decoded from the pulled issue's
        // cached JSON with the repository's shared Json instance.
        assertEquals(listOf("pothole.jpg", "plan.pdf"), FieldRepository.json.decodeFromString<List<RemoteIssueAttachment>>(pulled.cachedAttachmentsJSON!!).map { it.originalName })
        assertEquals(listOf("Reported to highways"), FieldRepository.json.decodeFromString<List<RemoteIssueNote>>(pulled.cachedNotesJSON!!).map { it.summary })
        // The pulled update keeps the server id and reporter name of the one pushed.
        assertEquals(listOf(update.remoteID to "Ann Smith"), fresh.updates.first().map { it.remoteID to it.reporterName })
    }

    @Test
    fun aRefusedJobKeepsItsErrorAndGoesThroughOnALaterSync() = runBlocking {
        val repository = memoryRepository()
        repository.queueIssue(issue())
        val csrfToken = signUp()

        // The account has no subscription yet, so the service refuses the create.
        assertEquals(0, repository.syncPending(client, csrfToken))
        // The refused create is kept in pendingOutbox rather than dropped.
        val refused = repository.dao.pendingOutbox().single()
        assertEquals(1, refused.attemptCount)
        assertTrue(refused.lastError!!.contains("no active subscription"))
        // pendingSyncFailureCount counts the refused job.
        assertEquals(1, repository.pendingSyncFailureCount())

        CaseworkStandIn.markPaid(email)
        // Once the account is paid, the same job goes through, so the count is 1 and the outbox
        // empties.
        assertEquals(1, repository.syncPending(client, csrfToken))
        assertNull(repository.dao.pendingOutbox().singleOrNull())
        assertEquals(SyncState.Synced.rawValue, repository.issues.first().single().syncState)
    }
}
