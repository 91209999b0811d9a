package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.DivisionWalkDraftInput
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = FieldRepository(
        database = FieldDatabase.create(application),
        offlineAttachmentProvider = FieldOfflineAttachmentProvider(application),
    )
    /**
     * Starts loading so the screen shows progress before any data arrives.
     */
    val state = mutableStateOf(FieldWorkState(isLoading = true))

    fun deleteDivisionWalk(
        client: MobileApiClient,
        csrfToken: String,
        walk: FieldDivisionWalkEntity,
    ) {
        // Unlike update and attachment queuing, the token is passed straight to the repository
        // with no blank check, so delete depends on whatever the repository does with it.
        viewModelScope.launch {
            runCatching {
                repository.deleteDivisionWalk(client, csrfToken, walk)
            }.onSuccess {
                state.value = state.value.copy(notice = "Walk deleted.")
            }.onFailure { exception ->
                state.value = state.value.copy(error = exception.message ?: "Walk could not be deleted.")
            }
        }
    }

    fun updateDivisionWalk(
        walk: FieldDivisionWalkEntity,
        input: DivisionWalkDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = {},
    ) {
        viewModelScope.launch {
            runCatching {
                repository.updateDivisionWalk(walk, input)
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(notice = "Walk saved.")
                // Runs only after a successful save and optional sync, on the coroutine's
                // dispatcher, after notice has been set.
                onSaved()
            }.onFailure { exception ->
                state.value = state.value.copy(error = exception.message ?: "Walk could not be saved.")
            }
        }
    }

}
