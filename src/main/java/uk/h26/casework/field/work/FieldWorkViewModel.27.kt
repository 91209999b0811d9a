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

// Offline-download and detail-refresh actions that run as background work;
// failures are counted or written to the screen state.
class FieldWorkViewModel(
    application: Application,
    private val repository: FieldRepository,
    val state: MutableState<FieldWorkState>,
) : AndroidViewModel(application) {
    /**
     * Issues and updates are refreshed one at a time, in that order, within a single coroutine.
     */
    fun downloadOfflineDetail(
        client: MobileApiClient,
        onFinished: (String) -> Unit,
    ) {
        viewModelScope.launch {
            // The lists are read once at launch, so records added to state while the loop runs are
            // not downloaded.
            val currentIssues = state.value.issues.filter { it.remoteID != null }
            val currentUpdates = state.value.updates.filter { it.remoteID != null }
            val recordCount = currentIssues.size + currentUpdates.size
            // An empty list skips the network calls and still calls onFinished, so the caller
            // always gets a message.
            if (recordCount == 0) {
                onFinished("No synced records to download.")
                return@launch
            }

            // Failures are counted rather than rethrown, so one record that fails does not stop
            // the rest; with 2 issues and 3 updates where one fails, the message reports 1 of 5.
            var failureCount = 0
            currentIssues.forEach { issue ->
                runCatching { repository.refreshIssueDetail(client, issue) }
                    .onFailure { failureCount += 1 }
            }
            currentUpdates.forEach { update ->
                runCatching { repository.refreshUpdateDetail(client, update) }
                    .onFailure { failureCount += 1 }
            }
            val message = if (failureCount == 0) {
                "Offline detail ready."
            } else {
                "Offline detail ready, but $failureCount records could not be cached."
            }
            onFinished(message)
        }
    }

    fun refreshNotebookInventory(client: MobileApiClient) {
        viewModelScope.launch {
            // A failure here is swallowed with no status message, unlike the detail refreshes
            // below.
            runCatching { repository.refreshFromServer(client) }
        }
    }

    fun refreshIssueDetail(client: MobileApiClient, issue: FieldIssueEntity) {
        viewModelScope.launch {
            runCatching { repository.refreshIssueDetail(client, issue) }
                .onFailure {
                    // A null exception message falls back to fixed text, so the status is never
                    // set to null.
                    state.value = state.value.copy(statusMessage = it.message ?: "Issue detail refresh failed.")
                }
        }
    }

    fun refreshUpdateDetail(client: MobileApiClient, update: FieldUpdateEntity) {
        viewModelScope.launch {
            runCatching { repository.refreshUpdateDetail(client, update) }
                .onFailure {
                    state.value = state.value.copy(statusMessage = it.message ?: "Update detail refresh failed.")
                }
        }
    }
}
