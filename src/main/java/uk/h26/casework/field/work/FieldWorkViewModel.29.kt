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
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository = FieldRepository(application)

    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun refreshMeetings(client: MobileApiClient) {
        viewModelScope.launch {
            // A failure sets error and leaves status unchanged. A null exception message falls
            // back to the generic text.
            runCatching { repository.refreshFromServer(client) }
                .onSuccess { state.value = state.value.copy(status = "Meetings refreshed.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Meetings could not be loaded.") }
        }
    }

    fun createMeeting(
        client: MobileApiClient,
        csrfToken: String,
        payload: MeetingCreatePayload,
        onSaved: (RemoteMeeting) -> Unit = FieldWorkViewModelCreateMeetingClosure,
    ) {
        // The coroutine body gets this view model and onSaved, so the callback runs from
        // viewModelScope and is cancelled if the view model is cleared.
        viewModelScope.launch(
            block = FieldWorkViewModelCreateMeetingClosure2(client, payload, csrfToken, this, onSaved),
        )
    }

    fun updateMeeting(
        client: MobileApiClient,
        csrfToken: String,
        meeting: RemoteMeeting,
        payload: MeetingCreatePayload,
        onSaved: (RemoteMeeting) -> Unit = FieldWorkViewModelUpdateMeetingClosure,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelUpdateMeetingClosure2(client, meeting, payload, csrfToken, this, onSaved),
        )
    }

    /**
     * This only changes the local record; nothing here contacts the server.
     */
    fun setMeetingReminder(remoteID: String, enabled: Boolean) {
        viewModelScope.launch {
            repository.setMeetingReminder(remoteID, enabled)
        }
    }
}
