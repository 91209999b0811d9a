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
