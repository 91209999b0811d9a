package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.SharedRecordNotice
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application, private val repository: FieldRepository) : AndroidViewModel(application) {
    /**
     * This must be assigned before any method here reads it; reading a lateinit property earlier
     * throws.
     */
    lateinit var state: MutableState<FieldWorkState>
        private set

    fun openImportedMailUpdate(
        client: MobileApiClient,
        remoteID: String,
        onFinished: (FieldUpdateEntity?, String?) -> Unit
    ) {
        viewModelScope.launch {
            runCatching {
                repository.refreshFromServer(client)
                // The refresh runs first so a record imported on the server is stored locally
                // before the lookup. A refresh failure skips the lookup and reports its own
                // message.
                repository.updateByRemoteID(remoteID)
                    ?: error("The imported record has not loaded on this phone yet. Try Refresh, then open it from Logs.")
            }.onSuccess { update ->
                onFinished(update, null)
            }.onFailure { error ->
                val message = error.message ?: "The imported record could not be opened."
                // The failure is written to the screen state as well as passed to the callback, so
                // the error shows even if the caller ignores it.
                state.value = state.value.copy(errorMessage = message)
                onFinished(null, message)
            }
        }
    }

    fun reviewSharedRecordNotice(
        client: MobileApiClient,
        csrfToken: String,
        notice: SharedRecordNotice,
        roleID: String?,
        onFinished: (SharedRecordOpenResult) -> Unit
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelReviewSharedRecordNoticeClosure(notice, roleID, client, csrfToken, this, onFinished)
        )
    }

    fun declineSharedRecordNotice(
        client: MobileApiClient,
        csrfToken: String,
        noticeID: String,
        onFinished: (errorMessage: String?) -> Unit
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDeclineSharedRecordNoticeClosure(client, noticeID, csrfToken, this, onFinished)
        )
    }

    fun refreshContacts(client: MobileApiClient, query: String = "") {
        val current = state.value
        // A blank query does not reload contacts that are already loaded or loading.
        if (query.isBlank() && (current.hasLoadedContacts || current.isLoadingContacts)) return
        // Only a blank query shows the loading indicator; searching with a query does not.
        state.value = current.copy(isLoadingContacts = query.isBlank())
        viewModelScope.launch {
            runCatching {
                repository.refreshFromServer(client)
            }.onFailure { error ->
                state.value = state.value.copy(
                    hasLoadedContacts = state.value.contacts.isNotEmpty(),
                    isLoadingContacts = false,
                    errorMessage = error.message ?: "Contacts could not be synced."
                )
            }
        }
    }

    fun createContact(
        client: MobileApiClient,
        csrfToken: String,
        payload: MobileContactPayload,
        onResult: ((RemoteContact?, String?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            val contact = try {
                repository.createLocalContact(payload)
            } catch (error: Exception) {
                val message = error.message
                    ?: "The person could not be saved. Your form is retained."
                state.value = state.value.copy(
                    statusMessage = "",
                    errorMessage = message
                )
                onResult?.invoke(null, message)
                return@launch
            }
            // Clearing the error after a local save removes any message left by an earlier failed
            // attempt.
            state.value = state.value.copy(
                statusMessage = "Contact saved on this device; it will sync when online.",
                errorMessage = ""
            )
            onResult?.invoke(contact, null)
            // A blank token skips the upload, and the contact stays pending on the device. The
            // caller has already been told the save succeeded.
            if (csrfToken.isBlank()) return@launch
            // Upload errors are dropped because the contact is already saved locally and the user
            // was told it will sync later.
            runCatching {
                repository.syncPendingContacts(client, csrfToken)
            }
        }
    }

}
