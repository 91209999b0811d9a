package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity
import uk.h26.casework.field.core.local.ResponsibilityDraftInput
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * The three queue methods share the same order: store locally, sync if a token exists, then
 * report.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(application)

    fun queueResponsibility(
        input: ResponsibilityDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit,
    ) {
        // The draft is stored locally before any network call, so it stays queued even when the
        // sync below fails.
        viewModelScope.launch {
            // A throw from either the queue write or the sync lands in onFailure, so a sync error
            // is reported as a save error even though the item was already queued.
            runCatching {
                repository.queueResponsibility(input)
                // A blank token skips syncing but still counts as saved, so the item stays pending
                // until a later sync.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(
                    responsibilitySaveStatus = "Responsibility saved.",
                )
                // This is called only on success, after the status is set, so the caller never
                // runs it when an error message was shown.
                onSaved()
            }.onFailure {
                // The exception's own message is shown when present; the fixed text is used only
                // when it is null.
                state.value = state.value.copy(errorMessage = it.message ?: "Responsibility could not be saved.")
            }
        }
    }

    fun queueResponsibilityScope(
        responsibility: FieldResponsibilityEntity,
        parent: FieldResponsibilityScopeEntity?,
        title: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityScope(responsibility, parent, title)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(
                    responsibilitySaveStatus = "Work saved.",
                )
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Work could not be saved.")
            }
        }
    }

    fun queueResponsibilityUpdate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        type: String,
        title: String,
        body: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityUpdate(responsibility, scope, type, title, body)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(
                    responsibilitySaveStatus = "Update saved.",
                )
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Update could not be saved.")
            }
        }
    }

}
