package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.DivisionWalkDraftInput
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Android view model for field-work entry; each action runs in viewModelScope, so it is cancelled
 * when the view model is cleared.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    var state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())
        private set
    val repository: FieldRepository

    fun queueDivisionWalk(
        input: DivisionWalkDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueDivisionWalkClosure,
    ) {
        viewModelScope.launch {
            // Queueing and the follow-up sync share one runCatching, so a failed sync reports an
            // error even though the walk is already stored locally.
            runCatching {
                repository.queueDivisionWalk(input)
                // Push to the server right away only when a session token is available.
                if (!csrfToken.isNullOrBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Walk saved.")
                // onSaved runs only after the local save and any sync both succeed.
                onSaved()
            }.onFailure {
                // Only errorMessage is set here; a statusMessage left from an earlier success
                // stays in state.
                state.value = state.value.copy(errorMessage = it.message ?: "Walk could not be saved.")
            }
        }
    }

    fun loadDivisionWalkRoadSections(client: MobileApiClient, includeGeometry: Boolean = false) {
        viewModelScope.launch {
            // The old error is cleared before the fetch so a stale message is not shown while
            // loading.
            state.value = state.value.copy(
                roadSectionsLoading = true,
                roadSectionsError = "",
            )
            runCatching {
                client.fetchDivisionWalkRoadSections(includeGeometry = includeGeometry)
            }.onSuccess { data ->
                state.value = state.value.copy(
                    roadSectionsLoading = false,
                    roadSections = data.roadSections,
                )
            }.onFailure {
                // On failure the previous roadSections are kept, so any earlier list still
                // displays.
                state.value = state.value.copy(
                    roadSectionsLoading = false,
                    roadSectionsError = "Road coverage map is unavailable right now. Your logged walks are still shown in the list.",
                )
            }
        }
    }

}
