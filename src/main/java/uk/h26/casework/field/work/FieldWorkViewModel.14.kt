package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Each action launches its own coroutine in viewModelScope with no queue or guard, so repeated
 * taps start parallel repository calls and whichever finishes last sets the shown message.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(application)
    /**
     * Results are reported only through this state; callers get no return value or callback from
     * the add and replace actions.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun addIssueNotePhoto(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            // runCatching also catches CancellationException, so if the ViewModel is cleared
            // mid-upload the cancellation lands in onFailure and writes errorMessage instead of
            // simply ending the coroutine.
            runCatching {
                repository.addIssueNotePhoto(client, csrfToken, issue, noteID, photoRelativePath)
            }.onSuccess {
                // copy keeps any earlier errorMessage, so a success after a failure leaves both
                // message and errorMessage set; nothing here clears either field.
                state.value = state.value.copy(message = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be saved.")
            }
        }
    }

    fun addIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                // The ViewModel's noteID is passed on as localNoteID.
                repository.addIssueNoteAttachment(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    localNoteID = noteID,
                    filename = filename,
                    mimeType = mimeType,
                    localFilePath = localFilePath,
                    isImage = isImage,
                )
            }.onSuccess {
                state.value = state.value.copy(message = "Attachment saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    /**
     * This overload passes a photo path positionally; the overload below passes filename, MIME
     * type and file path by name, and both show the same messages.
     */
    fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        attachmentID: String,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.replaceIssueNoteAttachment(client, csrfToken, issue, noteID, attachmentID, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(message = "Attachment replaced.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be replaced.")
            }
        }
    }

    fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.replaceIssueNoteAttachment(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    localNoteID = noteID,
                    attachmentID = attachmentID,
                    filename = filename,
                    mimeType = mimeType,
                    localFilePath = localFilePath,
                )
            }.onSuccess {
                state.value = state.value.copy(message = "Attachment replaced.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be replaced.")
            }
        }
    }

}
