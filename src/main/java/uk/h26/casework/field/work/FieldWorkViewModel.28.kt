package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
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
}
