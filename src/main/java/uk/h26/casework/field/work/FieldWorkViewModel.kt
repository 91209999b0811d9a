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
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.local.UpdateDraftInput
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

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

    fun queueUpdate(
        input: UpdateDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        hasLiveAccess: Boolean,
        onQueued: () -> Unit,
    ) {
        viewModelScope.launch {
            // A sync failure also lands in onFailure, so the draft may already be queued even when
            // an error is shown.
            runCatching {
                repository.queueUpdate(input)
                // Sync runs only with live access and a non-blank token; otherwise the draft stays
                // in the outbox for a later sync.
                if (hasLiveAccess && csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Update saved to outbox.")
                // onQueued runs only after the queue step, and any sync it triggers, succeeded; it
                // never runs on failure.
                onQueued()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Update could not be saved.")
            }
        }
    }

    fun addUpdateLocalEntry(
        updateLocalID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch {
            // runCatching also catches CancellationException, so when viewModelScope is cancelled
            // while this runs, onFailure can still write an errorMessage.
            runCatching { repository.addUpdateLocalEntry(updateLocalID, payload) }
                .onSuccess {
                    val currentState = state.value
                    // Only statusMessage changes here, so an errorMessage from an earlier action
                    // stays in the state beside "Note saved."; editUpdate clears both instead.
                    state.value =
                        currentState.copy(
                            statusMessage = "Note saved.",
                        )
                }.onFailure { error ->
                    val currentState = state.value
                    // The exception's own message is shown when it has one; the fixed text is used
                    // only when message is null.
                    state.value =
                        currentState.copy(
                            errorMessage = error.message ?: "Note could not be saved.",
                        )
                }
        }
    }

    fun editUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateEditPayload,
        onResult: (String?) -> Unit = FieldWorkViewModelEditUpdateClosure,
    ) {
        // Both messages are blanked before the call, so a message left by an earlier action is not
        // shown while this edit runs; only editUpdate does this.
        viewModelScope.launch {
            state.value =
                state.value.copy(
                    statusMessage = "",
                    errorMessage = "",
                )
            runCatching {
                repository.editUpdate(
                    client = client,
                    csrfToken = csrfToken,
                    update = update,
                    payload = payload,
                )
            }.onSuccess {
                // The state is read again after the suspending call, so changes made to it while
                // the request ran are kept by copy.
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Record saved.",
                        errorMessage = "",
                    )
                // A null argument means success; on failure the callback gets the same message
                // that was put in errorMessage.
                onResult(null)
            }.onFailure { error ->
                val message = error.message ?: "Record could not be saved."
                state.value =
                    state.value.copy(
                        statusMessage = "",
                        errorMessage = message,
                    )
                onResult(message)
            }
        }
    }

    fun archiveUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        onArchived: () -> Unit = FieldWorkViewModelArchiveUpdateClosure,
    ) {
        // onArchived runs only after the repository call returns without throwing; a failure sets
        // errorMessage and never calls it.
        viewModelScope.launch {
            runCatching {
                repository.archiveUpdate(
                    client = client,
                    csrfToken = csrfToken,
                    update = update,
                )
            }.onSuccess {
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Record archived.",
                    )
                onArchived()
            }.onFailure { error ->
                val currentState = state.value
                state.value =
                    currentState.copy(
                        errorMessage = error.message ?: "Record could not be archived.",
                    )
            }
        }
    }

    fun addLocalUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entry: FieldUpdateLocalEntryEntity,
        selection: AndroidAttachmentSelection,
    ) {
        viewModelScope.launch {
            // runCatching also catches a failure from syncPending after the queue write succeeded,
            // so the error message can appear even though the attachment is already stored
            // locally.
            runCatching {
                repository.queueLocalUpdateEntryAttachment(update, entry, selection)
                // A blank token skips the upload but the attachment stays queued locally, so the
                // success message still shows; a later sync with a token sends it.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                // Read-copy-write on the state value; each handler replaces only its own field,
                // leaving the rest of the state as it was.
                state.value = state.value.copy(statusMessage = "Attachment saved.")
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Attachment could not be saved.",
                )
            }
        }
    }

    /**
     * When itemID is left null, null is passed to the repository unchanged.
     */
    fun createIssueFromUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: CreateIssueFromUpdatePayload,
        itemID: String? = null,
    ) {
        viewModelScope.launch {
            runCatching { repository.createIssueFromUpdate(client, csrfToken, update, payload, itemID) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Issue created and linked.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Issue could not be created.")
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

    // endregion

    // region Home queue and logs (issue 9)

    // endregion

    // region Map and division walks (issue 10)

    // endregion

    // region Meetings and notebook (issue 11)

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
