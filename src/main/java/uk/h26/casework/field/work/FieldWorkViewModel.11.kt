package uk.h26.casework.field.work

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.IssueEditPayload
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.network.MobileApiClient

class FieldWorkViewModel(
    application: Application,
    private val repository: FieldRepository = FieldRepository(application),
) : AndroidViewModel(application) {
    /**
     * Saves an issue edit and reports the outcome twice: in state and through onResult, which gets
     * null on success or the error text on failure.
     */
    fun editIssue(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        payload: IssueEditPayload,
        parishName: String,
        onResult: (String?) -> Unit,
    ) {
        viewModelScope.launch {
            // Any exception from the repository is caught here and turned into issueActionError
            // rather than reaching the scope.
            runCatching {
                repository.editIssue(client, csrfToken, issue, payload, parishName)
            }.onSuccess {
                // copy changes only issueActionMessage, and every other field of the current state
                // is carried over as is.
                state.value = state.value.copy(
                    issueActionMessage = "Issue saved.",
                )
                // State is updated before the callback, so a caller reading state inside onResult
                // already sees the saved message.
                onResult(null)
            }.onFailure { error ->
                val message = error.message ?: "Issue could not be saved."
                state.value = state.value.copy(
                    issueActionError = message,
                )
                // The callback receives the same text that was stored in issueActionError,
                // including the fallback when the exception has no message.
                onResult(message)
            }
        }
    }

    fun addIssueFeedbackLink(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        payload: IssueFeedbackLinkPayload,
    ) {
        // The work is passed as a closure object rather than an inline lambda. It receives the
        // view model, the issue, the client, the token and the payload.
        viewModelScope.launch(
            block = FieldWorkViewModelAddIssueFeedbackLinkClosure(issue, this, client, csrfToken, payload),
        )
    }

    fun editIssueFeedbackLinkPerson(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        linkID: String,
        payload: IssueFeedbackLinkPayload,
    ) {
        // Unlike editIssue, the feedback actions report only through state and give the caller no
        // callback.
        viewModelScope.launch {
            runCatching {
                repository.editIssueFeedbackLinkPerson(client, csrfToken, issue, linkID, payload)
            }.onSuccess {
                state.value = state.value.copy(
                    issueActionMessage = "Feedback person saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    issueActionError = error.message ?: "Feedback person could not be saved.",
                )
            }
        }
    }

    fun updateIssueFeedbackStatus(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        linkID: String,
        status: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.updateIssueFeedbackStatus(client, csrfToken, issue, linkID, status)
            }.onSuccess {
                state.value = state.value.copy(
                    issueActionMessage = "Feedback updated.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    issueActionError = error.message ?: "Feedback could not be updated.",
                )
            }
        }
    }

    fun deleteIssueFeedbackLink(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        linkID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.deleteIssueFeedbackLink(client, csrfToken, issue, linkID)
            }.onSuccess {
                state.value = state.value.copy(
                    issueActionMessage = "Feedback person removed.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    issueActionError = error.message ?: "Feedback person could not be removed.",
                )
            }
        }
    }
}
