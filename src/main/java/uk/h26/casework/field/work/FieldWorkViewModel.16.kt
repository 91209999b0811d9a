package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldAttachmentMutationEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

// Attachment actions that queue, replace and discard attachments and report the outcome through the state.
@Suppress("TooManyFunctions")
class FieldWorkViewModel(
    application: Application,
) : AndroidViewModel(application) {
    private val repository = run {
        val services = (application as FieldApplication).services
        FieldRepository.create(services.localDatabase, services.sessionStore)
    }

    /**
     * Must be assigned before any action's coroutine finishes, since every outcome writes through
     * getState().
     */
    private lateinit var state: MutableState<FieldWorkState>

    fun addLocalUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entry: FieldUpdateLocalEntryEntity,
        selection: AndroidAttachmentSelection,
    ) {
        viewModelScope.launch {
            // runCatching also catches a failure from syncPending after the queue write succeeded,
            // so the error message can appear even though the attachment is already stored
            // locally.
            runCatching {
                repository.queueLocalUpdateEntryAttachment(update, entry, selection)
                // A blank token skips the upload but the attachment stays queued locally, so the
                // success message still shows; a later sync with a token sends it.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                // Read-copy-write on the state value; each handler replaces only its own field,
                // leaving the rest of the state as it was.
                getState().value = getState().value.copy(message = "Attachment saved.")
            }.onFailure { error ->
                getState().value = getState().value.copy(
                    errorMessage = error.message ?: "Attachment could not be saved.",
                )
            }
        }
    }

    fun addUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        selection: AndroidAttachmentSelection,
    ) {
        queueUpdateAttachment(client, csrfToken, update, selection, "create", null)
    }
}
