package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Both lateinit fields must be assigned before any action runs; reading state before then
     * throws, and that read sits outside runCatching.
     */
    private lateinit  var state: MutableState<FieldWorkState>
    private lateinit var repository: FieldRepository

    fun setResidentStatus(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        status: String,
    ) {
        // Each action runs in viewModelScope, so work still in flight when the ViewModel is
        // cleared is cancelled and writes no message.
        viewModelScope.launch {
            // Any throw from the repository call, including one from an unassigned repository,
            // ends in onFailure instead of escaping the coroutine.
            runCatching { repository.setResidentStatus(client, csrfToken, update, status) }.onSuccess {
                // Success sets only statusMessage; copy keeps every other field, so an earlier
                // errorMessage stays in place.
                state.value = state.value.copy(statusMessage = "Status saved.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Status could not be saved.")
            }
        }
    }

    fun deleteUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
    ) {
        // The delete work runs in a separate closure object that receives this ViewModel, the
        // update, the client, the token and the item ID.
        viewModelScope.launch(
            block = FieldWorkViewModelDeleteUpdateItemClosure(update, this, client, csrfToken, itemID),
        )
    }

    fun editUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        payload: UpdateItemPayload,
    ) {
        viewModelScope.launch {
            runCatching { repository.editUpdateItem(client, csrfToken, update, itemID, payload) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Item saved.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Item could not be saved.")
            }
        }
    }

    fun linkExistingIssueToUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        issueID: String,
        itemID: String? = null,
    ) {
        viewModelScope.launch {
            runCatching { repository.linkExistingIssueToUpdate(client, csrfToken, update, issueID, itemID) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Issue linked.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Issue could not be linked.")
            }
        }
    }
}
