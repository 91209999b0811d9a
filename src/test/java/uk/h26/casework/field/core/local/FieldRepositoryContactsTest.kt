/*
 * Tests FieldRepository's queue of contact changes made on the phone, replayed to CaseworkStandIn.
 * Each test builds the repository on its own in-memory Room database. Contacts are created, edited
 * and deleted locally first, and the repository keeps the resulting queued mutations.
 * refreshFromServer and syncPendingContacts then replay them through a MobileApiClient that has
 * signed up a new paid account. The checks compare the service's contact list, the repository's
 * contactDirectory flow and the emptied queue.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileSignupPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.standin.CaseworkStandIn

/** Contact changes queued on the phone without a network, and their replay to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FieldRepositoryContactsTest {
    /**
     * The service is started once for the class, before any test instance exists.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CaseworkStandIn.startConfigured()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A client per test instance; signUp below leaves it with a session that session() then reads.
     */
    private val client = MobileApiClient()

    @After
    fun clearDeviceData() = runBlocking { LocalDeviceDataCleaner.clearAccountBoundData(context) }

    /**
     * Only name, email, phone and the deduplicate flag vary; every other field is blank.
     */
    private fun payload(name: String, email: String = "", phone: String = "", deduplicate: Boolean = false) =
        MobileContactPayload(name, "", email, phone, "", "", "", notes = "", deduplicate = deduplicate)

    @Test
    fun changesMadeOfflineSyncLaterUnderTheServicesIdsWithoutDuplicates() = runBlocking {
        // An in-memory database, so nothing queued here outlives the test.
        val repository = FieldRepository(Room.inMemoryDatabaseBuilder(context, CaseworkDatabase::class.java).build().dao(), context)
        // Offline: a create with a later edit, a create deleted before it was sent, and a person
        // the service already has, imported again.
        val dan = repository.createLocalContact(payload("Dan Offline"))
        // An edit made before the create is sent leaves no queued mutation of its own; the pending
        // list below holds only creates.
        repository.editLocalContact(dan.id, payload("Dan Offline", phone = "01692 1"))
        // A contact created and deleted before sending leaves nothing queued.
        repository.deleteLocalContact(repository.createLocalContact(payload("Eve Never")))
        repository.createLocalContact(payload("Fay Known", email = "fay@example.org", deduplicate = true))
        // Two creates remain: Dan carrying his edit, and Fay.
        assertEquals(listOf("create", "create"), repository.pendingContactMutations().map { it.operation })

        // A random address signs up a new account on each run, so its contact list starts empty.
        val email = "contacts-${UUID.randomUUID()}@example.org"
        client.signUp(MobileSignupPayload("Ward casework", email, "a pass word", "a pass word", "device-1", "Test phone"))
        CaseworkStandIn.markPaid(email)
        val csrfToken = client.session().csrfToken
        // Fay is created on the service directly, so the queued Fay, sent with deduplicate set,
        // must match her rather than add a second.
        val fay = client.createContact(payload("Fay Known", email = "fay@example.org"), csrfToken).contact
        // The pull lays the queued creates over the service's list, so Fay is listed twice until sync.
        repository.refreshFromServer(client)
        repository.syncPendingContacts(client, csrfToken)

        val onService = client.fetchContacts().contacts
        // The service holds only Fay, with no phone, and Dan, with the edited phone, in that
        // order: no Eve and no second Fay.
        assertEquals(listOf("Fay Known" to "", "Dan Offline" to "01692 1"), onService.map { it.name to it.phone })
        // Fay keeps the id the service gave her, so the queued create was merged into the existing
        // contact.
        assertEquals(fay.id, onService.first().id)
        // The local directory now holds exactly the service's ids, two contacts.
        assertEquals(onService.map { it.id }.toSet(), repository.contactDirectory.first().contacts.map { it.id }.toSet())
        assertEquals(2, repository.contactDirectory.first().contacts.size)
        assertEquals(emptyList<QueuedContactMutation>(), repository.pendingContactMutations())
    }

    @Test
    fun aScreenStillHoldingTheClientSyncIDEditsAndDeletesTheSyncedContact() = runBlocking {
        val repository = FieldRepository(Room.inMemoryDatabaseBuilder(context, CaseworkDatabase::class.java).build().dao(), context)
        val email = "contacts-${UUID.randomUUID()}@example.org"
        client.signUp(MobileSignupPayload("Ward casework", email, "a pass word", "a pass word", "device-1", "Test phone"))
        CaseworkStandIn.markPaid(email)
        val csrfToken = client.session().csrfToken
        // held is the contact as created on the phone, with its id from before the sync.
        val held = repository.createLocalContact(payload("Gus Held"))
        repository.syncPendingContacts(client, csrfToken)
        // An edit made with that pre-sync id still reaches the synced contact on the service.
        repository.editLocalContact(held.id, payload("Gus Held", phone = "01692 2"))
        repository.syncPendingContacts(client, csrfToken)
        assertEquals(listOf("01692 2"), client.fetchContacts().contacts.map { it.phone })
        // Deleting with the same pre-sync object removes the contact from the service.
        repository.deleteLocalContact(held)
        repository.syncPendingContacts(client, csrfToken)
        assertEquals(emptyList<String>(), client.fetchContacts().contacts.map { it.id })
    }
}
