package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: FieldRepository = FieldRepository(AppDatabase.get(application))
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    /**
     * Queues an attachment change on the update itself. remoteAttachmentID is null for a new
     * attachment and names the server copy for a replace.
     */
    private fun queueUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // The work is tied to viewModelScope, so it is cancelled when the view model is cleared
        // and no state update follows.
        viewModelScope.launch {
            // runCatching turns both queueing and sync failures into actionError, so a failed sync
            // after a successful queue still shows an error even though the row is stored.
            runCatching {
                repository.queueUpdateAttachment(
                    update,
                    selection.localFilePath,
                    selection.originalFilename,
                    selection.mimeType,
                    selection.sizeBytes,
                    selection.isImage,
                    operation,
                    remoteAttachmentID,
                )
                // A blank token skips the immediate sync, so the attachment stays queued locally
                // and success is still reported as saved. It is sent by a later syncPending call.
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                // Only "replace" gets its own message. Any other operation string, including
                // "create", reports "Attachment saved.".
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(actionError = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    fun replaceUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        attachmentID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        queueUpdateEntryAttachment(client, csrfToken, update, entryID, selection, "replace", attachmentID)
    }

    fun deleteUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                // Delete sends an empty local path and a size of 0 because no local file takes
                // part; the remote attachment is named only by attachmentID.
                repository.queueUpdateEntryAttachment(update, entryID, "", filename, mimeType, 0L, isImage, "delete", attachmentID)
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { error ->
                state.value = state.value.copy(actionError = error.message ?: "Attachment could not be deleted.")
            }
        }
    }

    /**
     * Same flow as queueUpdateAttachment, but scoped to one entry of the update through entryID.
     */
    private fun queueUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // Each call starts its own coroutine, so two quick actions can finish in either order and
        // the later one to finish sets the status.
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateEntryAttachment(
                    update,
                    entryID,
                    selection.localFilePath,
                    selection.originalFilename,
                    selection.mimeType,
                    selection.sizeBytes,
                    selection.isImage,
                    operation,
                    remoteAttachmentID,
                )
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(actionError = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    fun addUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        // A create has no server copy yet, so the remote attachment ID is null.
        queueUpdateTaskUpdateAttachment(client, csrfToken, update, itemID, entryID, selection, "create", null)
    }

    fun replaceUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        attachmentID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        queueUpdateTaskUpdateAttachment(client, csrfToken, update, itemID, entryID, selection, "replace", attachmentID)
    }

}
