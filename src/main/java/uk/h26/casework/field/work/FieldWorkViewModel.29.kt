package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.local.FieldMeetingEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = FieldRepository(application)

    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun editContact(client: MobileApiClient, csrfToken: String, id: String, payload: MobileContactPayload) {
        viewModelScope.launch {
            repository.editLocalContact(id, payload)
            state.value = state.value.copy(status = "Contact saved on this device; it will sync when online.")
            // The local edit and status message come first, so the change survives going offline.
            // The sync runs only with a non-blank token, and runCatching discards any sync
            // failure, leaving the contact pending for a later sync.
            if (csrfToken.isNotBlank()) runCatching { repository.syncPendingContacts(client, csrfToken) }
        }
    }

    fun deleteContact(client: MobileApiClient, csrfToken: String, contact: RemoteContact) {
        viewModelScope.launch {
            repository.deleteLocalContact(contact)
            state.value = state.value.copy(status = "Contact removed on this device; it will sync when online.")
            // Same order as editContact: remove locally first, then try a sync that may quietly
            // fail and be retried later.
            if (csrfToken.isNotBlank()) runCatching { repository.syncPendingContacts(client, csrfToken) }
        }
    }
}
