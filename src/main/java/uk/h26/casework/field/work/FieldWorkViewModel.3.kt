package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.IssueDraftInput
import uk.h26.casework.field.core.network.MobileApiClient

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The database and repository are created per view model instance.
     */
    private val database = FieldWorkDatabase.buildAndroid(getApplication())
    private val repository = FieldRepository(database, database.dao(), FileStore.android(getApplication()))
    private val secureSessionStore = uk.h26.casework.field.core.storage.SecureSessionStore.android(application)

    /**
     * Each update replaces the whole state through copy(), which keeps the other fields, so a
     * status message and an earlier error can both be set at once.
     */
    var state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())
        private set

    fun queueIssue(input: IssueDraftInput, client: MobileApiClient, csrfToken: String, hasLiveAccess: Boolean, onQueued: () -> Unit) {
        viewModelScope.launch {
            // runCatching turns any exception from the repository into the error state, so the
            // coroutine never crashes the scope.
            runCatching {
                repository.queueIssue(input)
                // Sync runs only with live access and a non-blank token, and only after the local
                // save. A failed sync still counts as failure, so the error message is shown and
                // onQueued is not called, even though the issue is already in the outbox.
                if (hasLiveAccess && csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Issue saved to outbox.")
                    onQueued()
                }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Issue could not be saved.") }
        }
    }

    fun queueDraftIssue(
        title: String,
        summary: String,
        onQueued: () -> Unit,
        locationText: String = "",
        photoRelativePath: String? = null,
        extraPhotoRelativePaths: List<String> = emptyList(),
        createdRoleAssignmentID: String? = null,
        createdRoleLabel: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
    ) {
        // A draft is only stored locally and is never synced from here.
        viewModelScope.launch {
            runCatching { 
                repository.queueDraftIssue(
                    title, 
                    summary, 
                    locationText, 
                    photoRelativePath, 
                    extraPhotoRelativePaths, 
                    createdRoleAssignmentID, 
                    createdRoleLabel,
                    latitude,
                    longitude
                ) 
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Draft issue saved.")
                    onQueued()
                }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Could not save draft issue.") }
        }
    }

    fun completeDraftIssue(
        issue: FieldIssueEntity,
        input: IssueDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        hasLiveAccess: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.completeDraftIssue(issue, input)
                // The same rule as queueIssue applies: a sync failure leaves the draft completed
                // locally but reports an error instead of "Draft issue queued."
                if (hasLiveAccess && csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
                .onSuccess { state.value = state.value.copy(statusMessage = "Draft issue queued.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Could not queue draft issue.") }
        }
    }

}
