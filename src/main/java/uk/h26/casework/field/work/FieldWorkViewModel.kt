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
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteContactDetailResponse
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

    // endregion

    // region Member funds, expenses, responsibilities, civic progress (issue 12)

    // endregion

    // region Contacts (issue 13)

    fun refreshContacts(client: MobileApiClient, query: String = "") {
        val current = state.value
        // A blank query does not reload contacts that are already loaded or loading.
        if (query.isBlank() && (current.hasLoadedContacts || current.isLoadingContacts)) return
        // Only a blank query shows the loading indicator; searching with a query does not.
        state.value = current.copy(isLoadingContacts = query.isBlank())
        viewModelScope.launch {
            runCatching {
                repository.refreshFromServer(client)
            }.onFailure { error ->
                state.value = state.value.copy(
                    hasLoadedContacts = state.value.contacts.isNotEmpty(),
                    isLoadingContacts = false,
                    errorMessage = error.message ?: "Contacts could not be synced."
                )
            }
        }
    }

    fun createContact(
        client: MobileApiClient,
        csrfToken: String,
        payload: MobileContactPayload,
        onResult: ((RemoteContact?, String?) -> Unit)? = null
    ) {
        viewModelScope.launch {
            val contact = try {
                repository.createLocalContact(payload)
            } catch (error: Exception) {
                val message = error.message
                    ?: "The person could not be saved. Your form is retained."
                state.value = state.value.copy(
                    statusMessage = "",
                    errorMessage = message
                )
                onResult?.invoke(null, message)
                return@launch
            }
            // Clearing the error after a local save removes any message left by an earlier failed
            // attempt.
            state.value = state.value.copy(
                statusMessage = "Contact saved on this device; it will sync when online.",
                errorMessage = ""
            )
            onResult?.invoke(contact, null)
            // A blank token skips the upload, and the contact stays pending on the device. The
            // caller has already been told the save succeeded.
            if (csrfToken.isBlank()) return@launch
            // Upload errors are dropped because the contact is already saved locally and the user
            // was told it will sync later.
            runCatching {
                repository.syncPendingContacts(client, csrfToken)
            }
        }
    }

    fun editContact(client: MobileApiClient, csrfToken: String, id: String, payload: MobileContactPayload) {
        viewModelScope.launch {
            repository.editLocalContact(id, payload)
            state.value = state.value.copy(statusMessage = "Contact saved on this device; it will sync when online.")
            // The local edit and status message come first, so the change survives going offline.
            // The sync runs only with a non-blank token, and runCatching discards any sync
            // failure, leaving the contact pending for a later sync.
            if (csrfToken.isNotBlank()) runCatching { repository.syncPendingContacts(client, csrfToken) }
        }
    }

    fun deleteContact(client: MobileApiClient, csrfToken: String, contact: RemoteContact) {
        viewModelScope.launch {
            repository.deleteLocalContact(contact)
            state.value = state.value.copy(statusMessage = "Contact removed on this device; it will sync when online.")
            // Same order as editContact: remove locally first, then try a sync that may quietly
            // fail and be retried later.
            if (csrfToken.isNotBlank()) runCatching { repository.syncPendingContacts(client, csrfToken) }
        }
    }

    /**
     * A contact's history lives only on the service, so it is read afresh each time a contact is
     * opened; a contact not yet synced has none, and the failure's message says why.
     */
    fun loadContactDetail(
        client: MobileApiClient,
        contactID: String,
        onResult: (RemoteContactDetailResponse?, String?) -> Unit,
    ) {
        viewModelScope.launch {
            runCatching { client.fetchContact(contactID) }
                .onSuccess { onResult(it, null) }
                .onFailure { onResult(null, it.message ?: "The contact's history could not be loaded.") }
        }
    }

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
