package uk.h26.casework.field.work

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.FieldMeetingEntity
import uk.h26.casework.field.core.local.FieldNotebookEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.local.NotebookDraftInput
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.network.MobileApiClient

/**
 * Collection stops when viewModelScope is cancelled as the view model is cleared, so no flow
 * outlives it.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    private val database = CaseworkDatabase.get(application)
    /**
     * The application context is passed so the repository does not hold the activity beyond its
     * lifecycle.
     */
    internal val repository = FieldRepository(database.dao(), application.applicationContext)
    /**
     * Compose reads this MutableState, so replacing its value triggers recomposition of readers.
     */
    var state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    init {
        // Each repository flow is collected for the lifetime of the view model.
        viewModelScope.launch {
            // Each flow runs in its own coroutine, so a slow or never-emitting source does not
            // hold back the others; their updates may arrive in any order relative to each other.
            repository.contactDirectory.collect(FieldWorkViewModelClosure1x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.notebooks.collect(FieldWorkViewModelClosure2x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.meetings.collect(FieldWorkViewModelClosure3x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.divisionWalks.collect(FieldWorkViewModelClosure4x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.memberFunds.collect(FieldWorkViewModelClosure5x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.memberFundAllocations.collect(FieldWorkViewModelClosure6x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.expenses.collect(FieldWorkViewModelClosure7x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.responsibilities.collect(FieldWorkViewModelClosure8x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.responsibilityScopes.collect(FieldWorkViewModelClosure9x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.responsibilityUpdates.collect(FieldWorkViewModelClosure10x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.responsibilityActions.collect(FieldWorkViewModelClosure11x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.responsibilityKeyDates.collect(FieldWorkViewModelClosure12x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            repository.attachmentMutations.collect(FieldWorkViewModelClosure13x1(this@FieldWorkViewModel))
        }
        viewModelScope.launch {
            // combine waits until each of the five flows has emitted at least once, then re-runs
            // the transform whenever any of them emits, using the latest value from each of the
            // others.
            combine(
                repository.issues,
                repository.updates,
                repository.outbox,
                repository.issueLocalNotes,
                repository.updateLocalEntries,
                FieldWorkViewModelClosure14x1(this@FieldWorkViewModel),
            ).collect(FieldWorkViewModelClosure14x2(this@FieldWorkViewModel))
        }
    }

    // Decodes the cached meeting JSON; if that fails, rebuilds a minimal meeting from the record's columns.
    internal fun cachedMeeting(record: FieldMeetingEntity): RemoteMeeting? =
        runCatching {
            // The decode is inside runCatching, so malformed or outdated JSON falls through to the
            // column-based rebuild instead of throwing.
            Json(builderAction = FieldWorkViewModelCachedMeetingClosure1x1).decodeFromString<RemoteMeeting>(record.meetingJSON)
        }
            .getOrElse {
                // With no remoteID there is no id to rebuild from, so this returns null from
                // cachedMeeting itself, not just from the fallback lambda.
                val remoteID = record.remoteID ?: return null
                RemoteMeeting(
                    id = remoteID,
                    clientSyncId = record.clientSyncID,
                    createdRoleAssignmentId = record.createdRoleAssignmentID,
                    createdRoleLabel = record.createdRoleLabel,
                    parishId = record.parishID,
                    title = record.title,
                    meetingDate = record.meetingDate,
                    parishName = record.parishName,
                    startTimeText = record.startTimeText,
                    endTimeText = record.endTimeText,
                    location = record.location,
                    groupLabel = record.groupLabel,
                    agendaItemCount = record.agendaItemCount,
                )
            }

    // region Sync

    fun syncOutbox(client: MobileApiClient, csrfToken: String) {
        viewModelScope.launch(
            block = FieldWorkViewModelSyncOutboxClosure(csrfToken, this@FieldWorkViewModel, client)
        )
    }

    /**
     * Pass announceResult = false for background refreshes: success then neither sets "Refreshed."
     * nor clears errorMessage.
     */
    fun refreshFromServer(client: MobileApiClient, announceResult: Boolean = true) {
        viewModelScope.launch {
            runCatching {
                repository.refreshFromServer(client)
            }.onSuccess {
                if (announceResult) {
                    // A successful refresh also clears any earlier error.
                    state.value = state.value.copy(statusMessage = "Refreshed.", errorMessage = "")
                }
            }.onFailure { exception ->
                if (announceResult) {
                    // On failure the earlier errorMessage is replaced, not appended; with
                    // announceResult false a failure leaves state untouched.
                    state.value = state.value.copy(errorMessage = exception.message ?: "Refresh failed.")
                }
            }
        }
    }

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

    // endregion

    // region Device data

    fun clearSavedDeviceData(onFinished: () -> Unit) {
        viewModelScope.launch {
            val context = getApplication<Application>()
            // Account-bound local data is cleared before the contact directory, and onFinished
            // runs only after both finish; an exception in either skips the callback.
            LocalDeviceDataCleaner.clearAccountBoundData(context)
            repository.clearContactDirectory()
            onFinished()
        }
    }

    fun clearExpiredSyncedOfflineCache(onFinished: (Boolean) -> Unit) {
        viewModelScope.launch {
            val changed = repository.clearExpiredSyncedOfflineCache()
            // The message is set only when something was removed, but onFinished always receives
            // the result, including false.
            if (changed) {
                state.value = state.value.copy(
                    statusMessage = "Saved synced detail older than 6 months was removed from this phone.",
                )
            }
            onFinished(changed)
        }
    }

    // endregion

    // region Issues (issue 7)

    // endregion

    // region Updates (issue 8)

    // endregion

    // region Home queue and logs (issue 9)

    // endregion

    // region Map and division walks (issue 10)

    // endregion

    // region Meetings and notebook (issue 11)

    fun refreshMeetings(client: MobileApiClient) {
        viewModelScope.launch {
            // A failure sets error and leaves status unchanged. A null exception message falls
            // back to the generic text.
            runCatching { repository.refreshFromServer(client) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Meetings refreshed.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Meetings could not be loaded.") }
        }
    }

    fun createMeeting(
        client: MobileApiClient,
        csrfToken: String,
        payload: MeetingCreatePayload,
        onSaved: (RemoteMeeting) -> Unit = FieldWorkViewModelCreateMeetingClosure,
    ) {
        // The coroutine body gets this view model and onSaved, so the callback runs from
        // viewModelScope and is cancelled if the view model is cleared.
        viewModelScope.launch(
            block = FieldWorkViewModelCreateMeetingClosure2(client, payload, csrfToken, this, onSaved),
        )
    }

    fun updateMeeting(
        client: MobileApiClient,
        csrfToken: String,
        meeting: RemoteMeeting,
        payload: MeetingCreatePayload,
        onSaved: (RemoteMeeting) -> Unit = FieldWorkViewModelUpdateMeetingClosure,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelUpdateMeetingClosure2(client, meeting, payload, csrfToken, this, onSaved),
        )
    }

    /**
     * This only changes the local record; nothing here contacts the server.
     */
    fun setMeetingReminder(remoteID: String, enabled: Boolean) {
        viewModelScope.launch {
            repository.setMeetingReminder(remoteID, enabled)
        }
    }

    fun queueNotebook(input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            // runCatching turns any exception from the repository into a state error, so the
            // callback runs only on success.
            runCatching {
                repository.queueNotebook(input)
                // Syncing is skipped when the token is blank, so the note stays queued on the
                // phone and still reports "Note saved."; a sync failure lands in onFailure even
                // though the note was already queued.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note saved.")
                onSaved()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun updateNotebook(notebook: FieldNotebookEntity, input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                // Unlike queueNotebook, the token goes straight to the repository with no blank
                // check.
                repository.updateNotebook(client, csrfToken, notebook, input)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note saved.")
                onSaved()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun deleteNotebook(notebook: FieldNotebookEntity, client: MobileApiClient, csrfToken: String, onDeleted: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                repository.deleteNotebook(client, csrfToken, notebook)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note deleted.")
                onDeleted()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be deleted.")
            }
        }
    }

    fun refreshNotebookInventory(client: MobileApiClient) {
        viewModelScope.launch {
            // A failure here is swallowed with no status message, unlike the detail refreshes.
            runCatching { repository.refreshFromServer(client) }
        }
    }


    // endregion

    // region Member funds, expenses, responsibilities, civic progress (issue 12)

    // endregion

    // region Contacts (issue 13)

    // endregion

    // region Responsibilities workspace (issue 14)

    // endregion

    // region Notifications, mail, sharing (issue 15)

    // endregion

    // region Follow-up reminders (issue 16)

    // endregion

    // region Reports and owner panes (issue 17)

    // endregion
}
