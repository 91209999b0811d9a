package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.network.MobileApiClient

// Coroutine-backed actions that remove a photo from an update, edit an update entry,
// add a photo to an update entry, and delete an update entry, and then report the
// outcome through the view state.
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * One repository per view model, built from the application context so it does not hold an
     * activity.
     */
    private val repository: FieldRepository = FieldRepository(application)
    /**
     * Only this class assigns state; the UI reads it and recomposes on each new copy.
     */
    var state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())
        private set

    fun removeUpdatePhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        // The coroutine belongs to viewModelScope and is cancelled when this view model is
        // cleared. Calls are not queued against each other, so the one that finishes last sets the
        // message shown.
        viewModelScope.launch {
            // runCatching turns any throwable from the repository call into the error field, so no
            // failure escapes the coroutine. Only this action's text is written; copy keeps every
            // other state field, and an earlier error is not cleared by a later success.
            runCatching {
                repository.removeUpdatePhoto(client, csrfToken, update)
            }.onSuccess {
                state.value = state.value.copy(message = "Photo removed.")
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Photo could not be removed.")
            }
        }
    }

    fun editUpdateEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.editUpdateEntry(client, csrfToken, update, entryID, payload)
            }.onSuccess {
                state.value = state.value.copy(message = "Note saved.")
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun addUpdateEntryPhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, photoRelativePath: String) {
        viewModelScope.launch {
            runCatching {
                repository.addUpdateEntryPhoto(client, csrfToken, update, entryID, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(message = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Photo could not be saved.")
            }
        }
    }

    fun deleteUpdateEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String) {
        viewModelScope.launch {
            runCatching {
                repository.deleteUpdateEntry(client, csrfToken, update, entryID)
            }.onSuccess {
                state.value = state.value.copy(message = "Note deleted.")
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Note could not be deleted.")
            }
        }
    }
}
