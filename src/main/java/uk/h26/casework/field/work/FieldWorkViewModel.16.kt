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

    fun replaceQueuedAttachment(
        client: MobileApiClient,
        csrfToken: String,
        mutation: FieldAttachmentMutationEntity,
        selection: AndroidAttachmentSelection,
    ) {
        viewModelScope.launch {
            runCatching {
                // Replaces by the queued mutation's id, so the queued entry is swapped rather than
                // a second one added.
                repository.replaceQueuedAttachment(mutation.id, selection)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                getState().value = getState().value.copy(message = "Attachment replaced.")
            }.onFailure { error ->
                getState().value = getState().value.copy(
                    errorMessage = error.message ?: "Attachment could not be replaced.",
                )
            }
        }
    }

    fun discardQueuedAttachment(
        mutation: FieldAttachmentMutationEntity,
    ) {
        viewModelScope.launch {
            runCatching {
                // Discarding only touches the local queue, so it needs neither a client nor a
                // token and never syncs.
                repository.discardQueuedAttachment(mutation.id)
            }.onSuccess {
                getState().value = getState().value.copy(message = "Attachment deleted.")
            }.onFailure { error ->
                getState().value = getState().value.copy(
                    errorMessage = error.message ?: "Attachment could not be deleted.",
                )
            }
        }
    }

    fun addIssueAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        selection: AndroidAttachmentSelection,
    ) {
        queueIssueAttachment(client, csrfToken, issue, selection, "create", null)
    }

    fun replaceIssueAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        attachmentID: String,
        selection: AndroidAttachmentSelection,
    ) {
        // Replace carries the existing attachmentID; create passes null because no server
        // attachment exists yet.
        queueIssueAttachment(client, csrfToken, issue, selection, "replace", attachmentID)
    }
}
