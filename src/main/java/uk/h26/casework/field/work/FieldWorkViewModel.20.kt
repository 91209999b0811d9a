package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient

internal class FieldWorkViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Both lateinit fields must be assigned before any action here runs; reading either one first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: FieldRepository
    lateinit var state: MutableState<FieldWorkState>
        private set

    fun addUpdateLocalEntry(
        updateLocalID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch {
            // runCatching also catches CancellationException, so when viewModelScope is cancelled
            // while this runs, onFailure can still write an errorMessage.
            runCatching { repository.addUpdateLocalEntry(updateLocalID, payload) }
                .onSuccess {
                    val currentState = state.value
                    // Only statusMessage changes here, so an errorMessage from an earlier action
                    // stays in the state beside "Note saved."; editUpdate clears both instead.
                    state.value =
                        currentState.copy(
                            statusMessage = "Note saved.",
                        )
                }.onFailure { error ->
                    val currentState = state.value
                    // The exception's own message is shown when it has one; the fixed text is used
                    // only when message is null.
                    state.value =
                        currentState.copy(
                            errorMessage = error.message ?: "Note could not be saved.",
                        )
                }
        }
    }

    fun addUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateItemPayload,
    ) {
        // The work for this call lives in FieldWorkViewModelAddUpdateItemClosure, which is passed
        // as the coroutine block and gets this view model so it can write state.
        viewModelScope.launch(
            block = FieldWorkViewModelAddUpdateItemClosure(update, this, client, csrfToken, payload),
        )
    }

    fun addUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelAddUpdateActionEntryClosure(update, this, client, csrfToken, itemID, payload),
        )
    }

    fun openFeedbackSourceUpdate(
        client: MobileApiClient,
        remoteID: String,
        onOpened: (FieldUpdateEntity) -> Unit,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelOpenFeedbackSourceUpdateClosure(onOpened, this, client, remoteID),
        )
    }

    fun editUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateEditPayload,
        onResult: (String?) -> Unit = FieldWorkViewModelEditUpdateClosure,
    ) {
        // Both messages are blanked before the call, so a message left by an earlier action is not
        // shown while this edit runs; only editUpdate does this.
        viewModelScope.launch {
            state.value =
                state.value.copy(
                    statusMessage = "",
                    errorMessage = "",
                )
            runCatching {
                repository.editUpdate(
                    client = client,
                    csrfToken = csrfToken,
                    update = update,
                    payload = payload,
                )
            }.onSuccess {
                // The state is read again after the suspending call, so changes made to it while
                // the request ran are kept by copy.
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Record saved.",
                        errorMessage = "",
                    )
                // A null argument means success; on failure the callback gets the same message
                // that was put in errorMessage.
                onResult(null)
            }.onFailure { error ->
                val message = error.message ?: "Record could not be saved."
                state.value =
                    state.value.copy(
                        statusMessage = "",
                        errorMessage = message,
                    )
                onResult(message)
            }
        }
    }

    fun archiveUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        onArchived: () -> Unit = FieldWorkViewModelArchiveUpdateClosure,
    ) {
        // onArchived runs only after the repository call returns without throwing; a failure sets
        // errorMessage and never calls it.
        viewModelScope.launch {
            runCatching {
                repository.archiveUpdate(
                    client = client,
                    csrfToken = csrfToken,
                    update = update,
                )
            }.onSuccess {
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Record archived.",
                    )
                onArchived()
            }.onFailure { error ->
                val currentState = state.value
                state.value =
                    currentState.copy(
                        errorMessage = error.message ?: "Record could not be archived.",
                    )
            }
        }
    }

    fun setUpdatePrimaryContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.setUpdatePrimaryContact(
                    client = client,
                    csrfToken = csrfToken,
                    report = update,
                    contactID = contactID,
                )
            }.onSuccess {
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Primary contact saved.",
                    )
            }.onFailure { error ->
                val currentState = state.value
                state.value =
                    currentState.copy(
                        errorMessage = error.message ?: "Primary contact could not be saved.",
                    )
            }
        }
    }

}
