package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.ResponsibilityDraftInput
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Each call launches its own coroutine in viewModelScope, so overlapping calls are not serialised
 * and their state copies can overwrite each other's messages.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = FieldRepository(application)

    /**
     * Compose observes this holder; every write replaces the whole FieldWorkState via copy rather
     * than mutating it.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun queueResponsibility(
        input: ResponsibilityDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            // runCatching also traps CancellationException, so a cancelled scope can land in
            // onFailure and write an error message instead of staying silent.
            val result = runCatching {
                repository.queueResponsibility(input)
                // A blank token skips the sync, so the responsibility is only queued locally and
                // still reported as saved; if queueing succeeds but sync throws, the error path
                // runs although the draft is already stored.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Responsibility saved.", errorMessage = null)
                // onSaved runs only after both the local write and any sync succeed, and on the
                // main dispatcher of viewModelScope.
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be saved.")
            }
        }
    }

    fun updateResponsibility(
        responsibility: FieldResponsibilityEntity,
        input: ResponsibilityDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                // The token is passed through unchecked here, unlike the queue paths, so a blank
                // token is left to the repository to handle.
                repository.updateResponsibility(client, csrfToken, responsibility, input)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Responsibility updated.", errorMessage = null)
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be updated.")
            }
        }
    }

    fun archiveResponsibility(
        responsibility: FieldResponsibilityEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.archiveResponsibility(client, csrfToken, responsibility)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Responsibility deleted.", errorMessage = null)
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be deleted.")
            }
        }
    }

}
