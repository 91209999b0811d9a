package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.network.MobileApiClient

// This file shows part of the class FieldWorkViewModel: the launched operations that act on
// field issues, their actions, updates and reminders, and report each outcome to the UI state.
// Deleting an action and the reminder operations run as closure classes declared in their own files.
class FieldWorkViewModel(
    application: Application,
    internal val repository: FieldRepository,
) : AndroidViewModel(application) {
    /**
     * Compose reads this state, so each outcome is published by replacing the whole FieldWorkState
     * through copy, never by mutating it in place.
     */
    val state: MutableState<FieldWorkState> = mutableStateOf(
        FieldWorkState(
            savedProfileLabel = repository.savedProfileLabel(),
        ),
    )

    fun clearIssuePin(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        // Launching in viewModelScope cancels unfinished work when the view model is cleared, and
        // no outcome is reported after that.
        viewModelScope.launch {
            // runCatching turns any thrown error into a failure, so a network or repository error
            // sets the error text instead of crashing the coroutine; when the exception has no
            // message, the fixed fallback text is shown.
            runCatching { repository.clearIssuePin(client, csrfToken, issue) }
                .onSuccess { state.value = state.value.copy(message = "Pin removed.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Pin could not be removed.") }
        }
    }

    fun deleteIssueAction(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) {
        // The closure object is the coroutine body, so it holds the issue, this view model, the
        // client, the token and the action ID for as long as the launch runs.
        viewModelScope.launch(
            block = FieldWorkViewModelDeleteIssueActionClosure(issue, this, client, csrfToken, actionID),
        )
    }

    fun editIssueAction(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        payload: IssueActionPayload,
    ) {
        // Success sets only message and failure sets only error; whatever the other field held
        // before is carried over by copy.
        viewModelScope.launch {
            runCatching { repository.editIssueAction(client, csrfToken, issue, actionID, payload) }
                .onSuccess { state.value = state.value.copy(message = "Action saved.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Action could not be saved.") }
        }
    }

    fun editIssueActionUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        viewModelScope.launch {
            runCatching {
                // followUpDate may be null and is passed on unchanged, while waitingOn and body
                // are always supplied.
                repository.editIssueActionUpdate(client, csrfToken, issue, actionID, updateID, body, waitingOn, followUpDate)
            }
                .onSuccess { state.value = state.value.copy(message = "Action update saved.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Action update could not be saved.") }
        }
    }

    fun deleteIssueActionUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
    ) {
        viewModelScope.launch {
            runCatching { repository.deleteIssueActionUpdate(client, csrfToken, issue, actionID, updateID) }
                .onSuccess { state.value = state.value.copy(message = "Action update deleted.") }
                .onFailure { state.value = state.value.copy(error = it.message ?: "Action update could not be deleted.") }
        }
    }

    /**
     * Each reminder operation launches its own coroutine, so repeated taps can run concurrently,
     * and whichever finishes last sets the shown outcome.
     */
    fun snoozeIssueReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeIssueReminderClosure(issue, this, client, csrfToken),
        )
    }

    fun dismissIssueReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissIssueReminderClosure(issue, this, client, csrfToken),
        )
    }

    fun snoozeIssueActionReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) {
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeIssueActionReminderClosure(issue, this, client, csrfToken, actionID),
        )
    }
}
