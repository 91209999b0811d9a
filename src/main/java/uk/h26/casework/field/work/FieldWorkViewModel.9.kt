package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldResponsibilityActionEntity
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(application)
    /**
     * Each result replaces the whole state through copy, so only message or error changes and the
     * other fields carry over.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    // Queues the action locally, then syncs right away when a CSRF token is available.
    fun queueResponsibilityAction(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String?,
        waitingOn: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit,
    ) {
        viewModelScope.launch {
            // runCatching also catches a failed sync after a successful local queue, so the error
            // message can show even though the action is already stored.
            runCatching {
                repository.queueResponsibilityAction(responsibility, scope, title, dueDate, waitingOn)
                // A blank token skips the sync but still counts as success, so the action stays
                // queued locally for a later sync.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(message = "Action saved.")
                // onSaved runs only on success, so the caller keeps its form open after a failure.
                onSaved()
            }.onFailure {
                // The fallback text is used only when the exception carries no message.
                state.value = state.value.copy(error = it.message ?: "Action could not be saved.")
            }
        }
    }

    /**
     * Same flow as queueResponsibilityAction: queue locally, then sync only when a CSRF token is
     * present.
     */
    fun queueResponsibilityKeyDate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String,
        recurrence: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityKeyDate(responsibility, scope, title, dueDate, recurrence)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(message = "Key date saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(error = it.message ?: "Key date could not be saved.")
            }
        }
    }

    /**
     * Completion is queued like a new action, so it is kept locally even when no sync runs.
     */
    fun completeResponsibilityAction(
        responsibility: FieldResponsibilityEntity,
        action: FieldResponsibilityActionEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityActionCompletion(responsibility, action)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(message = "Action completed.")
            }.onFailure {
                state.value = state.value.copy(error = it.message ?: "Action could not be completed.")
            }
        }
    }

}
