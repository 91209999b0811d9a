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

    /**
     * Routes through the update queue with operation "replace", keeping the attachment ID so the
     * existing remote file is the one replaced.
     */
    fun replaceUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, selection: AndroidAttachmentSelection) = queueUpdateAttachment(client, csrfToken, update, selection, "replace", attachmentID)

    // Queues a delete of the remote attachment, then syncs at once when a CSRF token is present.
    fun deleteUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, filename: String, mimeType: String, isImage: Boolean) {
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateAttachment( update = update, localPath = "", originalFilename = filename, mimeType = mimeType, sizeBytes = 0L, isImage = isImage, operation = "delete", remoteAttachmentID = attachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(message = "Attachment deleted.") }.onFailure { state.value = state.value.copy(error = it.message ?: "Attachment could not be deleted.") }
        }
    }
}
