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

}
