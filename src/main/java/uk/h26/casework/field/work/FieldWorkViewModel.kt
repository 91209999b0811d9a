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
import uk.h26.casework.field.core.model.UpdateItemPayload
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

    fun addUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateItemPayload,
    ) {
        // The work for this call lives in FieldWorkViewModelAddUpdateItemClosure, which is passed
        // as the coroutine block and gets this view model so it can write state.
        viewModelScope.launch(
            block = FieldWorkViewModelAddUpdateItemClosure(update, this, client, csrfToken, payload),
        )
    }

    fun addUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelAddUpdateActionEntryClosure(update, this, client, csrfToken, itemID, payload),
        )
    }

    fun openFeedbackSourceUpdate(
        client: MobileApiClient,
        remoteID: String,
        onOpened: (FieldUpdateEntity) -> Unit,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelOpenFeedbackSourceUpdateClosure(onOpened, this, client, remoteID),
        )
    }

    fun setUpdatePrimaryContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.setUpdatePrimaryContact(
                    client = client,
                    csrfToken = csrfToken,
                    update = update,
                    contactID = contactID,
                )
            }.onSuccess {
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Primary contact saved.",
                    )
            }.onFailure { error ->
                val currentState = state.value
                state.value =
                    currentState.copy(
                        errorMessage = error.message ?: "Primary contact could not be saved.",
                    )
            }
        }
    }

    fun clearUpdatePrimaryContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
    ) {
        viewModelScope.launch {
            // A failure is shown as errorMessage and never thrown out of the coroutine. Neither
            // message field is cleared, so an older status and a newer error can both be set.
            runCatching {
                repository.clearUpdatePrimaryContact(client, csrfToken, update)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Primary contact cleared.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Primary contact could not be cleared.")
            }
        }
    }

    fun linkUpdateContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.linkUpdateContact(client, csrfToken, update, contactID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Contact linked.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Contact could not be linked.")
            }
        }
    }

    fun unlinkUpdateContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        contactID: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.unlinkUpdateContact(client, csrfToken, update, contactID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Contact unlinked.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Contact could not be unlinked.")
            }
        }
    }

    fun addUpdatePhoto(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.addUpdatePhoto(client, csrfToken, update, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be saved.")
            }
        }
    }

    fun removeUpdatePhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        // The coroutine belongs to viewModelScope and is cancelled when this view model is
        // cleared. Calls are not queued against each other, so the one that finishes last sets the
        // message shown.
        viewModelScope.launch {
            // runCatching turns any throwable from the repository call into the error field, so no
            // failure escapes the coroutine. Only this action's text is written; copy keeps every
            // other state field, and an earlier error is not cleared by a later success.
            runCatching {
                repository.removeUpdatePhoto(client, csrfToken, update)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Photo removed.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be removed.")
            }
        }
    }

    fun editUpdateEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.editUpdateEntry(client, csrfToken, update, entryID, payload)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun addUpdateEntryPhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, photoRelativePath: String) {
        viewModelScope.launch {
            runCatching {
                repository.addUpdateEntryPhoto(client, csrfToken, update, entryID, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be saved.")
            }
        }
    }

    fun deleteUpdateEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String) {
        viewModelScope.launch {
            runCatching {
                repository.deleteUpdateEntry(client, csrfToken, update, entryID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note deleted.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be deleted.")
            }
        }
    }

    fun setUpdateReference(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        referenceNumber: String?
    ) {
        viewModelScope.launch {
            runCatching { repository.setUpdateReference(client, csrfToken, update, referenceNumber) }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Reference saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        errorMessage = error.message ?: "Reference could not be saved."
                    )
                }
        }
    }

    fun setResidentStatus(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        status: String,
    ) {
        // Each action runs in viewModelScope, so work still in flight when the ViewModel is
        // cleared is cancelled and writes no message.
        viewModelScope.launch {
            // Any throw from the repository call, including one from an unassigned repository,
            // ends in onFailure instead of escaping the coroutine.
            runCatching { repository.setResidentStatus(client, csrfToken, update, status) }.onSuccess {
                // Success sets only statusMessage; copy keeps every other field, so an earlier
                // errorMessage stays in place.
                state.value = state.value.copy(statusMessage = "Status saved.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Status could not be saved.")
            }
        }
    }

    fun deleteUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
    ) {
        // The delete work runs in a separate closure object that receives this ViewModel, the
        // update, the client, the token and the item ID.
        viewModelScope.launch(
            block = FieldWorkViewModelDeleteUpdateItemClosure(update, this, client, csrfToken, itemID),
        )
    }

    fun editUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        payload: UpdateItemPayload,
    ) {
        viewModelScope.launch {
            runCatching { repository.editUpdateItem(client, csrfToken, update, itemID, payload) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Item saved.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Item could not be saved.")
            }
        }
    }

    fun linkExistingIssueToUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        issueID: String,
        itemID: String? = null,
    ) {
        viewModelScope.launch {
            runCatching { repository.linkExistingIssueToUpdate(client, csrfToken, update, issueID, itemID) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Issue linked.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Issue could not be linked.")
            }
        }
    }

    fun editUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        body: String,
        followUpDate: String?
    ) {
        viewModelScope.launch {
            // runCatching also catches coroutine cancellation, so leaving the screen can record an
            // error message here.
            runCatching {
                repository.editUpdateActionEntry(client, csrfToken, update, itemID, entryID, body, followUpDate)
            }.onSuccess {
                // Only the field for this outcome is set; a stale errorMessage from an earlier
                // failure stays alongside the new message.
                state.value = state.value.copy(statusMessage = "Task update saved.")
            }.onFailure { exception ->
                state.value = state.value.copy(errorMessage = exception.message ?: "Task update could not be saved.")
            }
        }
    }

    fun deleteUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String
    ) {
        viewModelScope.launch {
            runCatching {
                repository.deleteUpdateActionEntry(client, csrfToken, update, itemID, entryID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Task update deleted.")
            }.onFailure { exception ->
                state.value = state.value.copy(errorMessage = exception.message ?: "Task update could not be deleted.")
            }
        }
    }

    fun snoozeUpdateReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity
    ) {
        // The reminder and sync actions run as separate closure objects and carry this view model,
        // so they can update state too.
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeUpdateReminderClosure(update, this@FieldWorkViewModel, client, csrfToken)
        )
    }

    fun dismissUpdateReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissUpdateReminderClosure(update, this@FieldWorkViewModel, client, csrfToken)
        )
    }

    fun snoozeUpdateItemReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelSnoozeUpdateItemReminderClosure(
                update, this@FieldWorkViewModel, client, csrfToken, itemID
            )
        )
    }

    fun dismissUpdateItemReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissUpdateItemReminderClosure(
                update, this@FieldWorkViewModel, client, csrfToken, itemID
            )
        )
    }

    fun addUpdateEntryAttachment(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, selection: AndroidAttachmentSelection) {
        // As with action updates, a new entry attachment has no remote ID yet.
        queueUpdateEntryAttachment(client, csrfToken, update, entryID, selection, operation = "create", remoteAttachmentID = null)
    }

    fun addUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        selection: AndroidAttachmentSelection,
    ) {
        queueUpdateAttachment(client, csrfToken, update, selection, "create", null)
    }

    /**
     * Routes through the update queue with operation "replace", keeping the attachment ID so the
     * existing remote file is the one replaced.
     */
    fun replaceUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, selection: AndroidAttachmentSelection) = queueUpdateAttachment(client, csrfToken, update, selection, "replace", attachmentID)

    // Queues a delete of the remote attachment, then syncs at once when a CSRF token is present.
    fun deleteUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, filename: String, mimeType: String, isImage: Boolean) {
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateAttachment( update = update, localPath = "", originalFilename = filename, mimeType = mimeType, sizeBytes = 0L, isImage = isImage, operation = "delete", remoteAttachmentID = attachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(statusMessage = "Attachment deleted.") }.onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Attachment could not be deleted.") }
        }
    }

    /**
     * Queues an attachment change on the update itself. remoteAttachmentID is null for a new
     * attachment and names the server copy for a replace.
     */
    private fun queueUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // The work is tied to viewModelScope, so it is cancelled when the view model is cleared
        // and no state update follows.
        viewModelScope.launch {
            // runCatching turns both queueing and sync failures into errorMessage, so a failed sync
            // after a successful queue still shows an error even though the row is stored.
            runCatching {
                repository.queueUpdateAttachment(
                    update,
                    selection.localFilePath,
                    selection.originalFilename,
                    selection.mimeType,
                    selection.sizeBytes,
                    selection.isImage,
                    operation,
                    remoteAttachmentID,
                )
                // A blank token skips the immediate sync, so the attachment stays queued locally
                // and success is still reported as saved. It is sent by a later syncPending call.
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                // Only "replace" gets its own message. Any other operation string, including
                // "create", reports "Attachment saved.".
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    fun replaceUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        attachmentID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        queueUpdateEntryAttachment(client, csrfToken, update, entryID, selection, "replace", attachmentID)
    }

    fun deleteUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                // Delete sends an empty local path and a size of 0 because no local file takes
                // part; the remote attachment is named only by attachmentID.
                repository.queueUpdateEntryAttachment(update, entryID, "", filename, mimeType, 0L, isImage, "delete", attachmentID)
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be deleted.")
            }
        }
    }

    /**
     * Same flow as queueUpdateAttachment, but scoped to one entry of the update through entryID.
     */
    private fun queueUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // Each call starts its own coroutine, so two quick actions can finish in either order and
        // the later one to finish sets the status.
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateEntryAttachment(
                    update,
                    entryID,
                    selection.localFilePath,
                    selection.originalFilename,
                    selection.mimeType,
                    selection.sizeBytes,
                    selection.isImage,
                    operation,
                    remoteAttachmentID,
                )
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    fun addUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        // A create has no server copy yet, so the remote attachment ID is null.
        queueUpdateTaskUpdateAttachment(client, csrfToken, update, itemID, entryID, selection, "create", null)
    }

    fun replaceUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        attachmentID: String,
        selection: uk.h26.casework.field.core.photo.AndroidAttachmentSelection,
    ) {
        queueUpdateTaskUpdateAttachment(client, csrfToken, update, itemID, entryID, selection, "replace", attachmentID)
    }

    fun deleteUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            // runCatching turns a failure in either queueing or syncing into the error message, so
            // a sync failure after a successful queue reports an error even though the delete is
            // queued.
            runCatching {
                // Deletion is queued like an upload but with no local file: empty path and zero
                // size, identified only by remoteAttachmentID.
                repository.queueUpdateTaskUpdateAttachment(
                    update = update,
                    itemID = itemID,
                    entryID = entryID,
                    localFilePath = "",
                    originalFilename = filename,
                    mimeType = mimeType,
                    sizeBytes = 0L,
                    isImage = isImage,
                    operation = "delete",
                    remoteAttachmentID = attachmentID,
                )
                // A blank token skips the upload; the delete stays queued for a later syncPending
                // call, and success is still reported.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }

    private fun queueUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueUpdateTaskUpdateAttachment(
                    update = update,
                    itemID = itemID,
                    entryID = entryID,
                    localFilePath = selection.localFilePath,
                    originalFilename = selection.originalFilename,
                    mimeType = selection.mimeType,
                    sizeBytes = selection.sizeBytes,
                    isImage = selection.isImage,
                    operation = operation,
                    remoteAttachmentID = remoteAttachmentID,
                )
                // Only syncs when a token is present; otherwise the queued change waits and the
                // status still reads as saved.
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                // Any operation other than "replace" is reported as saved, including ones not
                // shown here.
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be saved.")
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
