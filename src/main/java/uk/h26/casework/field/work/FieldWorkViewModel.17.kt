package uk.h26.casework.field.work

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {

    // Queues a delete of the remote attachment, then syncs at once when a CSRF token is present.
    fun deleteIssueAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, attachmentID: String, filename: String, mimeType: String, isImage: Boolean) {
        viewModelScope.launch {
            // Any exception from queueing or syncing is caught here and shown as an error, using
            // the fallback text when the exception has no message.
            runCatching {
                // A delete has no local file, so the path is empty and the size is zero; the
                // remote attachment ID identifies what to remove.
                repository.queueIssueAttachment(issue = issue, localPath = "", originalFilename = filename, mimeType = mimeType, sizeBytes = 0L, isImage = isImage, operation = "delete", remoteAttachmentID = attachmentID)
                // With a blank token the delete stays queued and is only sent by a later sync, yet
                // the success message still reads "deleted".
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(message = "Attachment deleted.") }.onFailure { state.value = state.value.copy(error = it.message ?: "Attachment could not be deleted.") }
        }
    }

    /**
     * Shared by the save and replace paths: "replace" reports "Attachment replaced.", any other
     * operation reports "Attachment saved.". The queued row is written first, so a failed sync
     * still leaves it pending for a later sync.
     */
    private fun queueIssueAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, selection: AndroidAttachmentSelection, operation: String, remoteAttachmentID: String) {
        viewModelScope.launch {
            runCatching {
                repository.queueIssueAttachment(issue, selection.localFilePath, selection.originalFilename, selection.mimeType, selection.sizeBytes, selection.isImage, operation, remoteAttachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(message = if (operation == "replace") "Attachment replaced." else "Attachment saved.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Attachment could not be saved.") }
        }
    }
