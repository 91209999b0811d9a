/*
 * Checks how FieldRepository handles editing and deleting a note queued with queueNotebook before
 * the account can sync. Each test signs up a fresh random email with CaseworkStandIn and uses the
 * session's CSRF token for writes. A second repository with an empty database pulls with
 * refreshFromServer to show what the service holds. The order matters: the note is queued before
 * sign-up, the first edit is refused while the account is unpaid, and only after markPaid does the
 * edit go through.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Editing and deleting a note that may not have reached the service yet. */
@RunWith(RobolectricTestRunner::class)
class FieldRepositoryNotebookTest {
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
    private val email = "notes-${UUID.randomUUID()}@example.org"
    private val client = MobileApiClient()

    /**
     * Each call builds a new empty in-memory database, so a second repository sees only what it
     * pulls from the service.
     */
    private fun memoryRepository() =
        FieldRepository(Room.inMemoryDatabaseBuilder(context, CaseworkDatabase::class.java).build().dao(), context)

    private fun note(title: String) = NotebookDraftInput(title, listOf(NotebookSectionInput(heading = "Bins", body = "Missed collection")))

    private suspend fun signUp(): String {
        client.signUp(MobileSignupPayload("Ward casework", email, "a pass word", "a pass word", "device-1", "Test phone"))
        return client.session().csrfToken
    }

    @Test
    fun aQueuedNoteIsSentBeforeItsEditSoTheServiceKeepsOneCopyAndItsDeleteRemovesIt() = runBlocking {
        val repository = memoryRepository()
        repository.queueNotebook(note("Surgery"))
        val csrfToken = signUp()

        // Unpaid, the service refuses the note: the edit says so and the note stays queued.
        val refused = runCatching { repository.updateNotebook(client, csrfToken, repository.notebooks.first().single(), note("Surgery notes")) }
        assertEquals("This note has not reached the service yet. Try again when online.", refused.exceptionOrNull()?.message)
        // The refused edit leaves the original queued create in the outbox.
        assertEquals(1, repository.outbox.first().size)

        CaseworkStandIn.markPaid(email)
        repository.updateNotebook(client, csrfToken, repository.notebooks.first().single(), note("Surgery notes"))
        assertTrue(repository.outbox.first().isEmpty())
        // A repository with an empty database pulls from the service. Its single title shows the
        // service kept one copy, carrying the edited title.
        val pulled = memoryRepository().apply { refreshFromServer(client) }
        assertEquals(listOf("Surgery notes"), pulled.notebooks.first().map { it.title })

        repository.deleteNotebook(client, csrfToken, repository.notebooks.first().single())
        assertTrue(repository.notebooks.first().isEmpty())
        // After the delete, a fresh pull finds no note on the service either.
        assertTrue(memoryRepository().apply { refreshFromServer(client) }.notebooks.first().isEmpty())
    }
}
