package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Each action runs in viewModelScope and is cancelled when the view model is cleared.
 */
class FieldWorkViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Must be assigned before any action runs; every method reads it inside a launched coroutine
     * and would throw there otherwise.
     */
    private lateinit var repository: FieldRepository

    /**
     * Must be assigned before any action runs; each result is written back with copy so other
     * fields survive.
     */
    lateinit var state: MutableState<FieldWorkState>

    fun editUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        body: String,
        followUpDate: String?
    ) {
        viewModelScope.launch {
            // runCatching also catches coroutine cancellation, so leaving the screen can record an
            // error message here.
            runCatching {
                repository.editUpdateActionEntry(client, csrfToken, update, itemID, entryID, body, followUpDate)
            }.onSuccess {
                // Only the field for this outcome is set; a stale updateError from an earlier
                // failure stays alongside the new message.
                state.value = state.value.copy(updateMessage = "Task update saved.")
            }.onFailure { exception ->
                state.value = state.value.copy(updateError = exception.message ?: "Task update could not be saved.")
            }
        }
    }

    fun deleteUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String
    ) {
        viewModelScope.launch {
            runCatching {
                repository.deleteUpdateActionEntry(client, csrfToken, update, itemID, entryID)
            }.onSuccess {
                state.value = state.value.copy(updateMessage = "Task update deleted.")
            }.onFailure { exception ->
                state.value = state.value.copy(updateError = exception.message ?: "Task update could not be deleted.")
            }
        }
    }

    fun snoozeUpdateReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity
    ) {
        // The reminder and sync actions run as separate closure objects and carry this view model,
        // so they can update state too.
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeUpdateReminderClosure(update, this@FieldWorkViewModel, client, csrfToken)
        )
    }

    fun dismissUpdateReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissUpdateReminderClosure(update, this@FieldWorkViewModel, client, csrfToken)
        )
    }

    fun snoozeUpdateItemReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeUpdateItemReminderClosure(
                update, this@FieldWorkViewModel, client, csrfToken, itemID
            )
        )
    }

    fun dismissUpdateItemReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissUpdateItemReminderClosure(
                update, this@FieldWorkViewModel, client, csrfToken, itemID
            )
        )
    }
}
