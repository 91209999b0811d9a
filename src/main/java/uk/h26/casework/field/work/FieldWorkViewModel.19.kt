package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

// This file shows part 19 of 29 of FieldWorkViewModel. This part holds the
// code that queues and deletes attachments and issue notes and then reports
// the outcome through the view model state.
// Used here, declared in other parts:
//   val state: MutableState<FieldWorkState>
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Attachment and note changes go through this repository, which holds the pending queue.
     */
    val repository: FieldRepository

    fun deleteUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            // runCatching turns a failure in either queueing or syncing into the error message, so
            // a sync failure after a successful queue reports an error even though the delete is
            // queued.
            runCatching {
                // Deletion is queued like an upload but with no local file: empty path and zero
                // size, identified only by remoteAttachmentID.
                repository.queueUpdateTaskUpdateAttachment(
                    update = update,
                    itemID = itemID,
                    entryID = entryID,
                    localFilePath = "",
                    originalFilename = filename,
                    mimeType = mimeType,
                    sizeBytes = 0L,
                    isImage = isImage,
                    operation = "delete",
                    remoteAttachmentID = attachmentID,
                )
                // A blank token skips the upload; the delete stays queued for a later syncPending
                // call, and success is still reported.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(status = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(error = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }

    private fun queueUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateTaskUpdateAttachment(
                    update = update,
                    itemID = itemID,
                    entryID = entryID,
                    localFilePath = selection.localFilePath,
                    originalFilename = selection.originalFilename,
                    mimeType = selection.mimeType,
                    sizeBytes = selection.sizeBytes,
                    isImage = selection.isImage,
                    operation = operation,
                    remoteAttachmentID = remoteAttachmentID,
                )
                // Only syncs when a token is present; otherwise the queued change waits and the
                // status still reads as saved.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                // Any operation other than "replace" is reported as saved, including ones not
                // shown here.
                state.value = state.value.copy(
                    status = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { throwable ->
                state.value = state.value.copy(error = throwable.message ?: "Attachment could not be saved.")
            }
        }
    }
}
