package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldNotebookEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.local.NotebookDraftInput
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Operations run in viewModelScope, so work still pending when the ViewModel is cleared is
 * cancelled and its callbacks never run.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository()
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun queueNotebook(input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            // runCatching turns any exception from the repository into a state error, so the
            // callback runs only on success.
            runCatching {
                repository.queueNotebook(input)
                // Syncing is skipped when the token is blank, so the note stays queued on the
                // phone and still reports "Note saved."; a sync failure lands in onFailure even
                // though the note was already queued.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(message = "Note saved.")
                onSaved()
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun updateNotebook(notebook: FieldNotebookEntity, input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                // Unlike queueNotebook, the token goes straight to the repository with no blank
                // check.
                repository.updateNotebook(client, csrfToken, notebook, input)
            }.onSuccess {
                state.value = state.value.copy(message = "Note saved.")
                onSaved()
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun deleteNotebook(notebook: FieldNotebookEntity, client: MobileApiClient, csrfToken: String, onDeleted: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                repository.deleteNotebook(client, csrfToken, notebook)
            }.onSuccess {
                state.value = state.value.copy(message = "Note deleted.")
                onDeleted()
            }.onFailure { error ->
                state.value = state.value.copy(error = error.message ?: "Note could not be deleted.")
            }
        }
    }
}
