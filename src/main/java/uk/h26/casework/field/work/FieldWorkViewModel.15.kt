package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast assumes the app's Application subclass is FieldWorkspaceApplication; any other
     * Application throws ClassCastException here.
     */
    private val repository: FieldRepository = (application as FieldWorkspaceApplication).repository
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState(isSyncing = false))
    /**
     * Unlike the action update attachments below, a note attachment is deleted through the
     * repository in one call and is not queued first.
     */
    fun deleteIssueNoteAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, noteID: String, attachmentID: String) {
        viewModelScope.launch {
            // runCatching turns any failure into an error message on state, so the coroutine never
            // fails out of viewModelScope.
            runCatching {
                repository.deleteIssueNoteAttachment(client, csrfToken, issue, noteID, attachmentID)
            }.onSuccess {
                // Each outcome copies the current state and changes one field, so other fields are
                // kept.
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }
    fun addIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        selection: AndroidAttachmentSelection
    ) {
        // A new attachment has no server copy yet, so no remote ID is passed.
        queueIssueActionUpdateAttachment(client, csrfToken, issue, actionID, updateID, selection, operation = "create", remoteAttachmentID = null)
    }
    fun replaceIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        attachmentID: String,
        selection: AndroidAttachmentSelection
    ) {
        // Replace points at the existing server attachment by its ID and brings a new local file
        // for it.
        queueIssueActionUpdateAttachment(client, csrfToken, issue, actionID, updateID, selection, operation = "replace", remoteAttachmentID = attachmentID)
    }
    fun deleteIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean
    ) {
        viewModelScope.launch {
            runCatching {
                // A delete is queued like an upload, with no local file and zero size
                repository.queueIssueActionUpdateAttachment(
                    issue = issue,
                    actionID = actionID,
                    updateID = updateID,
                    localFilePath = "",
                    originalFilename = filename,
                    mimeType = mimeType,
                    sizeBytes = 0L,
                    isImage = isImage,
                    operation = "delete",
                    remoteAttachmentID = attachmentID
                )
                // With a blank token the delete stays queued locally and is not sent now, yet the
                // success message still says it was deleted.
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }
    private fun queueIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?
    ) {
        viewModelScope.launch {
            runCatching {
                // The queue write happens before any network call, so a failed sync still leaves
                // the queued entry in place for a later attempt.
                repository.queueIssueActionUpdateAttachment(
                    issue = issue,
                    actionID = actionID,
                    updateID = updateID,
                    localFilePath = selection.localFilePath,
                    originalFilename = selection.originalFilename,
                    mimeType = selection.mimeType,
                    sizeBytes = selection.sizeBytes,
                    isImage = selection.isImage,
                    operation = operation,
                    remoteAttachmentID = remoteAttachmentID
                )
                // A blank token skips the sync, so the attachment is only queued and goes up on a
                // later syncPending call.
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                // Success means queued, and synced too when a token was given; only "replace" gets
                // its own wording, and "create" reports as saved.
                state.value = state.value.copy(statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be saved.")
            }
        }
    }
}
