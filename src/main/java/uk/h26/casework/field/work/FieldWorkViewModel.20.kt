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
