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
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity
import uk.h26.casework.field.core.local.ResponsibilityAttachmentDraftInput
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

    fun queueResponsibilityAttachment(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        input: ResponsibilityAttachmentDraftInput,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            // Any exception from queuing or syncing, including a network failure after the local
            // save, lands in onFailure and sets error instead of notice.
            runCatching {
                repository.queueResponsibilityAttachment(responsibility, scope, input)
                // A blank token skips the sync, so the attachment stays queued locally and still
                // reports success; it is sent on a later sync with a valid token.
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                // Each outcome copies the current state, so notice and error are not cleared by
                // each other; a prior error stays visible beside a later notice.
                state.value = state.value.copy(notice = "Document saved.")
            }.onFailure { exception ->
                state.value = state.value.copy(error = exception.message ?: "Document could not be saved.")
            }
        }
    }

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
