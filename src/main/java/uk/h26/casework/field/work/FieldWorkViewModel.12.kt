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
 * Every action reports through state: success sets message and failure sets error. Neither branch
 * clears the other field, so a stale error can sit alongside a new message.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The repository shares viewModelScope, so its work is cancelled when this ViewModel is
     * cleared.
     */
    internal val repository = FieldRepository(application, viewModelScope)
    val state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    fun archiveIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, onArchived: () -> Unit) {
        viewModelScope.launch {
            // runCatching also catches CancellationException, so if viewModelScope is cancelled
            // mid-call the failure branch can still write an error into state.
            runCatching { repository.archiveIssue(client, csrfToken, issue) }
                .onSuccess {
                    state.value = state.value.copy(message = "Issue archived.")
                    // onArchived runs only after a successful archive, and after the message is
                    // set, so the caller sees the updated state when it reacts.
                    onArchived()
                }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Issue could not be archived.") }
        }
    }

    fun linkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) {
        viewModelScope.launch {
            runCatching { repository.linkIssueContact(client, csrfToken, issue, contactID) }
                .onSuccess { state.value = state.value.copy(message = "Contact linked.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Contact could not be linked.") }
        }
    }

    fun unlinkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) {
        viewModelScope.launch {
            runCatching { repository.unlinkIssueContact(client, csrfToken, issue, contactID) }
                .onSuccess { state.value = state.value.copy(message = "Contact unlinked.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Contact could not be unlinked.") }
        }
    }

    fun linkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) {
        // Runs the link in a separate closure type, not an inline lambda like the other methods,
        // so its handling of success and failure is not visible here.
        viewModelScope.launch(
            block = FieldWorkViewModelLinkRelatedIssueClosure(issue, this, client, csrfToken, relatedIssueID)
        )
    }

    fun unlinkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) {
        viewModelScope.launch {
            runCatching { repository.unlinkRelatedIssue(client, csrfToken, issue, relatedIssueID) }
                .onSuccess { state.value = state.value.copy(message = "Issue unlinked.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Issue could not be unlinked.") }
        }
    }

}
