/*
 * Holds the field-work screen state as one Compose `MutableState<FieldWorkState>` and feeds it
 * from the repository's flows, which are collected in `init` for the life of the view model. Each
 * user action launches a coroutine in `viewModelScope` and calls the repository or the API client.
 * Many actions store a change locally first and then call `syncPending` when a CSRF token is
 * present. Each outcome is written back by copying the current state with a new `statusMessage` or
 * `errorMessage`, and optional callbacks tell the caller the result. Archived records and the live
 * division walk sit in their own state holders beside the main state. Follow-up reminders are
 * worked out from the stored issues and updates and handed to the notification manager.
 */
package uk.h26.casework.field.work

import android.app.Application
import android.content.Context
import java.time.LocalDate
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.WorkQueueDashboardItem
import uk.h26.casework.field.core.local.CaseworkDatabase
import uk.h26.casework.field.core.local.DivisionWalkDraftInput
import uk.h26.casework.field.core.local.FieldDivisionWalkEntity
import uk.h26.casework.field.core.local.ExpenseDraftInput
import uk.h26.casework.field.core.local.FieldAttachmentMutationEntity
import uk.h26.casework.field.core.local.FieldExpenseEntity
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldMeetingEntity
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity
import uk.h26.casework.field.core.local.FieldNotebookEntity
import uk.h26.casework.field.core.local.FieldRepository
import uk.h26.casework.field.core.local.FieldResponsibilityActionEntity
import uk.h26.casework.field.core.local.FieldResponsibilityEntity
import uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity
import uk.h26.casework.field.core.local.HighwaysDraftInput
import uk.h26.casework.field.core.local.IssueDraftInput
import uk.h26.casework.field.core.local.LocalDeviceDataCleaner
import uk.h26.casework.field.core.local.MemberFundAllocationDraftInput
import uk.h26.casework.field.core.local.MemberFundDraftInput
import uk.h26.casework.field.core.local.NotebookDraftInput
import uk.h26.casework.field.core.local.ResponsibilityAttachmentDraftInput
import uk.h26.casework.field.core.local.ResponsibilityDraftInput
import uk.h26.casework.field.core.local.UpdateDraftInput
import uk.h26.casework.field.core.model.ArchivedRecordsResponse
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.model.IssueEditPayload
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.model.MeetingCreatePayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteContactDetailResponse
import uk.h26.casework.field.core.model.RemoteIssueAction
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.RecordCopyShareResult
import uk.h26.casework.field.core.model.SharedRecordNotice
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.cachedQueueList
import uk.h26.casework.field.divisionwalk.AudioRoadContextManager
import uk.h26.casework.field.divisionwalk.AudioRoadContextMode
import uk.h26.casework.field.divisionwalk.AudioRoadContextSourceData
import uk.h26.casework.field.divisionwalk.DivisionWalkRouteMatcher
import uk.h26.casework.field.divisionwalk.LiveDivisionWalkPoint
import uk.h26.casework.field.divisionwalk.LiveDivisionWalkState
import uk.h26.casework.field.effectiveWorkQueueReminder
import uk.h26.casework.field.notifications.FollowUpNotificationManager
import uk.h26.casework.field.notifications.FollowUpNotificationManager.FollowUpReminder
import uk.h26.casework.field.notifications.ReminderDestination
import uk.h26.casework.field.updateItems
import uk.h26.casework.field.workQueueItems

/**
 * One instance owns the state for every field-work screen. Each public action returns at once
 * after launching a coroutine, so callers see results only through `state`, the other state
 * holders or the callbacks they pass in, never through a return value.
 */
class FieldWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The database handle is taken once per view model, and its DAO backs the repository below;
     * nothing else in this class touches the database directly.
     */
    private val database = CaseworkDatabase.get(application)
    /**
     * Internal rather than private, so code in this module can call the repository directly; the
     * application context, not an activity, is passed so that the repository never holds a screen.
     */
    internal val repository = FieldRepository(database.dao(), application.applicationContext)
    /**
     * Every writer in this class replaces the whole value with a `copy` of the current one, and
     * Compose readers of `state.value` recompose on each replacement. A write reads `state.value`
     * just before copying, so fields that another coroutine changed in the meantime are kept.
     */
    var state: MutableState<FieldWorkState> = mutableStateOf(FieldWorkState())

    init {
        // Each repository flow is collected for the lifetime of the view model.
        viewModelScope.launch {
            // `collect` suspends its coroutine for as long as the flow keeps emitting, so each
            // flow needs a `launch` of its own. If two collects shared one coroutine, the second
            // would wait until the first flow finished.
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
            // `combine` emits nothing until all five sources (issues, updates, outbox, issue local
            // notes and update local entries) have emitted at least once. After that, a new value
            // from any one of them reruns the transform with the latest value of every source, and
            // each result goes to the collector.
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
            // The `Json` instance is built from the shown builder object on every call. Any
            // throwable from decoding `meetingJSON`, whether malformed JSON or a missing field, is
            // caught by `runCatching` and sends control to the fallback below.
            Json(builderAction = FieldWorkViewModelCachedMeetingClosure1x1).decodeFromString<RemoteMeeting>(record.meetingJSON)
        }
            .getOrElse {
                // `getOrElse` is inline, so this `return` leaves `cachedMeeting` itself with null.
                // A record that has no remote ID and whose JSON cannot be decoded yields no
                // meeting at all.
                val remoteID = record.remoteID ?: return null
                // The fallback copies only these columns from the record. Whatever else a decoded
                // meeting would carry is not rebuilt here.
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
        // The outbox work runs in the given block, which receives the token, this view model and
        // the client. The method itself returns as soon as the coroutine is launched.
        viewModelScope.launch(
            block = FieldWorkViewModelSyncOutboxClosure(csrfToken, this@FieldWorkViewModel, client)
        )
    }

    /**
     * With `announceResult` set to false, both success and failure are silent: the state is not
     * touched and the exception is dropped, so a background refresh cannot overwrite a message the
     * user is reading.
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
                    // An exception with a null message falls back to the fixed text, and
                    // `statusMessage` is left as it was.
                    state.value = state.value.copy(errorMessage = exception.message ?: "Refresh failed.")
                }
            }
        }
    }

    /**
     * Fetches full detail for every synced issue and update so they can be read offline, then
     * reports a single summary line through `onFinished`.
     */
    fun downloadOfflineDetail(
        client: MobileApiClient,
        onFinished: (String) -> Unit,
    ) {
        viewModelScope.launch {
            // The lists are taken from the state as it is when the coroutine starts. Records
            // without a remote ID exist only on this phone and have no server detail to fetch, so
            // they are skipped.
            val currentIssues = state.value.issues.filter { it.remoteID != null }
            val currentUpdates = state.value.updates.filter { it.remoteID != null }
            // Used only for the empty check. For example, 3 synced issues and 0 synced updates
            // give 3 and go on to download, while 0 and 0 end here.
            val recordCount = currentIssues.size + currentUpdates.size
            if (recordCount == 0) {
                onFinished("No synced records to download.")
                return@launch
            }

            var failureCount = 0
            // Records are fetched one at a time in list order. Each failure is counted and then
            // skipped, so one bad record does not stop the rest.
            currentIssues.forEach { issue ->
                runCatching { repository.refreshIssueDetail(client, issue) }
                    .onFailure { failureCount += 1 }
            }
            currentUpdates.forEach { update ->
                runCatching { repository.refreshUpdateDetail(client, update) }
                    .onFailure { failureCount += 1 }
            }
            // The count is the number of failed calls. For example, 5 records with 2 failures give
            // "Offline detail ready, but 2 records could not be cached."; 0 failures give the
            // first text.
            val message = if (failureCount == 0) {
                "Offline detail ready."
            } else {
                "Offline detail ready, but $failureCount records could not be cached."
            }
            onFinished(message)
        }
    }

    fun clearMessage() {
        // Empty strings mean no message; clearing leaves syncFeedbackMessage and syncFeedbackError untouched.
        state.value = state.value.copy(statusMessage = "", errorMessage = "")
    }

    /**
     * The counterpart of `clearMessage`: it empties only the two sync-feedback fields and leaves
     * `statusMessage` and `errorMessage` as they are.
     */
    fun clearSyncFeedback() {
        state.value = state.value.copy(
            syncFeedbackMessage = "",
            syncFeedbackError = "",
        )
    }

    // endregion

    // region Device data

    fun clearSavedDeviceData(onFinished: () -> Unit) {
        // The account-bound data is cleared before the contact directory, and `onFinished` is
        // called only after both calls have returned. No `runCatching` wraps these steps, so the
        // callback runs only if both complete normally.
        viewModelScope.launch {
            val context = getApplication<Application>()
            LocalDeviceDataCleaner.clearAccountBoundData(context)
            repository.clearContactDirectory()
            onFinished()
        }
    }

    fun clearExpiredSyncedOfflineCache(onFinished: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The repository decides what counts as expired and reports whether anything was
            // removed.
            val changed = repository.clearExpiredSyncedOfflineCache()
            // The status message is set only when something was removed. The callback gets the
            // flag in both cases, so the caller can react to false without the state changing.
            if (changed) {
                state.value = state.value.copy(
                    statusMessage = "Saved synced detail older than 6 months was removed from this phone.",
                )
            }
            onFinished(changed)
        }
    }

    /**
     * Stores the issue draft, then tries to send pending work at once only when the caller reports
     * live access and the token is non-blank; otherwise the issue waits for a later sync.
     */
    fun queueIssue(input: IssueDraftInput, client: MobileApiClient, csrfToken: String, hasLiveAccess: Boolean, onQueued: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                repository.queueIssue(input)
                // The sync runs inside the same `runCatching`, so a sync failure after
                // `queueIssue` has returned still lands in `onFailure`. `onQueued` is then
                // skipped, even though the queue step succeeded.
                if (hasLiveAccess && csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Issue saved to outbox.")
                    onQueued()
                }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Issue could not be saved.") }
        }
    }

    /**
     * Saves an issue as a draft without any sync, so no client or token is needed; the optional
     * location, photo, role and coordinate arguments all default to empty or null.
     */
    fun queueDraftIssue(
        title: String,
        summary: String,
        onQueued: () -> Unit,
        locationText: String = "",
        photoRelativePath: String? = null,
        extraPhotoRelativePaths: List<String> = emptyList(),
        createdRoleAssignmentID: String? = null,
        createdRoleLabel: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
    ) {
        viewModelScope.launch {
            runCatching { 
                // The arguments are passed by position, so their order must match the repository's
                // parameters exactly. Several neighbours share a type (three Strings, two nullable
                // Strings, two nullable Doubles), so a reordered signature would swap values
                // without a compile error.
                repository.queueDraftIssue(
                    title, 
                    summary, 
                    locationText, 
                    photoRelativePath, 
                    extraPhotoRelativePaths, 
                    createdRoleAssignmentID, 
                    createdRoleLabel,
                    latitude,
                    longitude
                ) 
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Draft issue saved.")
                    onQueued()
                }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Could not save draft issue.") }
        }
    }

    /**
     * Turns an existing draft into a queued issue using the edited input, then syncs under the
     * same live-access and token rule as `queueIssue`. There is no callback; the outcome is
     * reported only through the state.
     */
    fun completeDraftIssue(
        issue: FieldIssueEntity,
        input: IssueDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        hasLiveAccess: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.completeDraftIssue(issue, input)
                if (hasLiveAccess && csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
                .onSuccess { state.value = state.value.copy(statusMessage = "Draft issue queued.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Could not queue draft issue.") }
        }
    }

    /**
     * Same flow as `queueIssue`, with its own repository call and messages. `onQueued` runs only
     * when both the queue step and the optional sync succeed.
     */
    fun queueHighways(
        input: HighwaysDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        hasLiveAccess: Boolean,
        onQueued: () -> Unit,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueHighways(input)
                if (hasLiveAccess && csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Highways issue saved to outbox.")
                onQueued()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Highways issue could not be saved.")
            }
        }
    }

    // endregion

    // region Issues

    fun addIssueLocalNote(
        issueLocalID: String,
        body: String,
        waitingOn: String = "",
        followUpDate: String? = null,
    ) {
        // A local-only note: no client or token is involved. `waitingOn` and `followUpDate`
        // default to empty and null when the caller gives just the body.
        viewModelScope.launch {
            runCatching {
                repository.addIssueLocalNote(issueLocalID, body, waitingOn, followUpDate)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be saved.")
            }
        }
    }

    fun addIssueActionUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        body: String,
        waitingOn: String = "",
        followUpDate: String? = null,
    ) {
        // `this` is evaluated in the method body, outside the coroutine, so it is this view model.
        // The block's constructor takes its arguments in its own order (issue, token, view model,
        // …), and that order differs from this method's parameter list.
        viewModelScope.launch(
            block = FieldWorkViewModelAddIssueActionUpdateClosure(
                issue,
                csrfToken,
                this,
                actionID,
                body,
                waitingOn,
                followUpDate,
                client,
            ),
        )
    }

    fun addIssueAction(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        payload: IssueActionPayload,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelAddIssueActionClosure(issue, this, client, csrfToken, payload),
        )
    }

    internal fun editIssue(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        payload: IssueEditPayload,
        parishName: String,
        onResult: (String?) -> Unit,
    ) {
        // Unlike the plain actions, this one reports back through `onResult`, so the caller can
        // keep an edit form open when saving fails.
        viewModelScope.launch {
            // Any exception from the repository is caught here and turned into errorMessage
            // rather than reaching the scope.
            runCatching {
                repository.editIssue(client, csrfToken, issue, payload, parishName)
            }.onSuccess {
                // copy changes only statusMessage, and every other field of the current state
                // is carried over as is.
                state.value = state.value.copy(
                    statusMessage = "Issue saved.",
                )
                // Null tells the caller the save succeeded.
                onResult(null)
            }.onFailure { error ->
                val message = error.message ?: "Issue could not be saved."
                state.value = state.value.copy(
                    errorMessage = message,
                )
                // The callback receives the same text that was stored in errorMessage,
                // including the fallback when the exception has no message.
                onResult(message)
            }
        }
    }

    /**
     * Adding a feedback link is handed to a block object that receives the issue, this view model,
     * the client, the token and the payload. Editing, status changes and removal below run inline
     * instead.
     */
    fun addIssueFeedbackLink(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        payload: IssueFeedbackLinkPayload,
    ) {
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
        viewModelScope.launch {
            runCatching {
                repository.editIssueFeedbackLinkPerson(client, csrfToken, issue, linkID, payload)
            }.onSuccess {
                state.value = state.value.copy(
                    statusMessage = "Feedback person saved.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Feedback person could not be saved.",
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
                    statusMessage = "Feedback updated.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Feedback could not be updated.",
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
                    statusMessage = "Feedback person removed.",
                )
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Feedback person could not be removed.",
                )
            }
        }
    }

    /**
     * `onArchived` runs only after the repository call returns normally, so a caller that leaves
     * the issue's screen there does so only once archiving has worked.
     */
    fun archiveIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, onArchived: () -> Unit) {
        viewModelScope.launch {
            runCatching { repository.archiveIssue(client, csrfToken, issue) }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Issue archived.")
                    onArchived()
                }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Issue could not be archived.") }
        }
    }

    fun linkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) {
        viewModelScope.launch {
            runCatching { repository.linkIssueContact(client, csrfToken, issue, contactID) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Contact linked.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Contact could not be linked.") }
        }
    }

    fun unlinkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) {
        viewModelScope.launch {
            runCatching { repository.unlinkIssueContact(client, csrfToken, issue, contactID) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Contact unlinked.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Contact could not be unlinked.") }
        }
    }

    /**
     * Linking is handed to a block object with the related issue's ID, while unlinking just below
     * runs inline with its own messages.
     */
    fun linkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) {
        viewModelScope.launch(
            block = FieldWorkViewModelLinkRelatedIssueClosure(issue, this, client, csrfToken, relatedIssueID)
        )
    }

    fun unlinkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) {
        viewModelScope.launch {
            runCatching { repository.unlinkRelatedIssue(client, csrfToken, issue, relatedIssueID) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Issue unlinked.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Issue could not be unlinked.") }
        }
    }

    fun addIssuePhoto(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.addIssuePhoto(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    photoRelativePath = photoRelativePath,
                )
            }
                .onSuccess {
                    // copy changes only statusMessage, so an error left by an earlier call still shows beside this
                    // message.
                    state.value = state.value.copy(statusMessage = "Photo saved.")
                }
                .onFailure { throwable ->
                    state.value =
                        state.value.copy(
                            errorMessage = throwable.message ?: "Photo could not be saved.",
                        )
                }
        }
    }

    fun removeIssuePhoto(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        viewModelScope.launch {
            runCatching {
                repository.removeIssuePhoto(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                )
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Photo removed.")
                }
                .onFailure { throwable ->
                    state.value =
                        state.value.copy(
                            errorMessage = throwable.message ?: "Photo could not be removed.",
                        )
                }
        }
    }

    /**
     * The view model's `followUpDate` is passed on under the repository's name, `followUpDueOn`; a
     * null date is passed through unchanged.
     */
    fun editIssueNote(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.editIssueNote(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    noteID = noteID,
                    body = body,
                    waitingOn = waitingOn,
                    followUpDueOn = followUpDate,
                )
            }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Note saved.")
                }
                .onFailure { throwable ->
                    state.value =
                        state.value.copy(
                            errorMessage = throwable.message ?: "Note could not be saved.",
                        )
                }
        }
    }

    /**
     * Adds a follow-on entry under an existing note, identified by `noteID`, and reports success
     * as "Note update added." rather than a save.
     */
    fun addIssueNoteUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.addIssueNoteUpdate(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    noteID = noteID,
                    body = body,
                    waitingOn = waitingOn,
                    followUpDueOn = followUpDate,
                )
            }
                .onSuccess {
                    state.value =
                        state.value.copy(
                            statusMessage = "Note update added.",
                        )
                }
                .onFailure { throwable ->
                    state.value =
                        state.value.copy(
                            errorMessage = throwable.message ?: "Note update could not be added.",
                        )
                }
        }
    }

    fun addIssueNotePhoto(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.addIssueNotePhoto(client, csrfToken, issue, noteID, photoRelativePath)
            }.onSuccess {
                // copy keeps any earlier errorMessage, so a success after a failure leaves both
                // statusMessage and errorMessage set; nothing here clears either field.
                state.value = state.value.copy(statusMessage = "Photo saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be saved.")
            }
        }
    }

    fun addIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
        isImage: Boolean,
    ) {
        viewModelScope.launch {
            runCatching {
                // The ViewModel's noteID is passed on as remoteNoteID.
                repository.addIssueNoteAttachment(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    remoteNoteID = noteID,
                    filename = filename,
                    mimeType = mimeType,
                    localFilePath = localFilePath,
                    isImage = isImage,
                )
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment saved.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be saved.")
            }
        }
    }

    /**
     * This overload takes a photo path in place of a filename and MIME type. It has six
     * parameters, all but `issue` and `client` Strings, so calls are told apart from the
     * eight-parameter overload below only by count and types.
     */
    fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        attachmentID: String,
        photoRelativePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.replaceIssueNoteAttachment(client, csrfToken, issue, noteID, attachmentID, photoRelativePath)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment replaced.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be replaced.")
            }
        }
    }

    /**
     * The file overload: filename, MIME type and local path describe the replacement, and the note
     * ID is passed on as `remoteNoteID`, as in `addIssueNoteAttachment`.
     */
    fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.replaceIssueNoteAttachment(
                    client = client,
                    csrfToken = csrfToken,
                    issue = issue,
                    remoteNoteID = noteID,
                    attachmentID = attachmentID,
                    filename = filename,
                    mimeType = mimeType,
                    localFilePath = localFilePath,
                )
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment replaced.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Attachment could not be replaced.")
            }
        }
    }

    /**
     * Calls the repository directly with the note and attachment IDs, unlike the action-update and
     * issue attachment deletes, which queue a delete mutation instead.
     */
    fun deleteIssueNoteAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, noteID: String, attachmentID: String) {
        viewModelScope.launch {
            runCatching {
                repository.deleteIssueNoteAttachment(client, csrfToken, issue, noteID, attachmentID)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }
    /**
     * Queues a new file for an action update; the null remote ID marks it as a new attachment, not
     * a replacement of an existing one.
     */
    fun addIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        selection: AndroidAttachmentSelection
    ) {
        // Unlike `queueIssue`, these attachment paths do not check `hasLiveAccess`; a non-blank
        // token alone triggers the sync.
        queueIssueActionUpdateAttachment(client, csrfToken, issue, actionID, updateID, selection, operation = "create", remoteAttachmentID = null)
    }
    fun replaceIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        attachmentID: String,
        selection: AndroidAttachmentSelection
    ) {
        // The same queue path as the add, but with operation "replace" and the attachment ID being
        // replaced, which also changes the success text.
        queueIssueActionUpdateAttachment(client, csrfToken, issue, actionID, updateID, selection, operation = "replace", remoteAttachmentID = attachmentID)
    }
    fun deleteIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        isImage: Boolean
    ) {
        viewModelScope.launch {
            runCatching {
                // A delete is queued like an upload, with no local file and zero size
                repository.queueIssueActionUpdateAttachment(
                    issue = issue,
                    actionID = actionID,
                    updateID = updateID,
                    localFilePath = "",
                    originalFilename = filename,
                    mimeType = mimeType,
                    sizeBytes = 0L,
                    isImage = isImage,
                    operation = "delete",
                    remoteAttachmentID = attachmentID
                )
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be deleted.")
            }
        }
    }
    /**
     * The common path for create and replace. The file details come from the selection, and the
     * operation string and remote ID say what the queued mutation is for.
     */
    private fun queueIssueActionUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueIssueActionUpdateAttachment(
                    issue = issue,
                    actionID = actionID,
                    updateID = updateID,
                    localFilePath = selection.localFilePath,
                    originalFilename = selection.originalFilename,
                    mimeType = selection.mimeType,
                    sizeBytes = selection.sizeBytes,
                    isImage = selection.isImage,
                    operation = operation,
                    remoteAttachmentID = remoteAttachmentID
                )
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                // The text is chosen by the operation: "replace" gives "Attachment replaced.", and
                // "create" or anything else gives "Attachment saved."; the failure text says
                // "saved" for either operation.
                state.value = state.value.copy(statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be saved.")
            }
        }
    }

    /**
     * Works on a mutation that is still queued, found by `mutation.id`, swapping in the new
     * selection before it reaches the server, and then syncs if a token is present.
     */
    fun replaceQueuedAttachment(
        client: MobileApiClient,
        csrfToken: String,
        mutation: FieldAttachmentMutationEntity,
        selection: AndroidAttachmentSelection,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.replaceQueuedAttachment(mutation.id, selection)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment replaced.")
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Attachment could not be replaced.",
                )
            }
        }
    }

    /**
     * Local only: the queued mutation is dropped by ID with no client or sync, yet success is
     * reported as "Attachment deleted."
     */
    fun discardQueuedAttachment(
        mutation: FieldAttachmentMutationEntity,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.discardQueuedAttachment(mutation.id)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment deleted.")
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Attachment could not be deleted.",
                )
            }
        }
    }

    fun addIssueAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        selection: AndroidAttachmentSelection,
    ) {
        // The positional "create" and null are the operation and the remote attachment ID in the
        // private helper's parameter order.
        queueIssueAttachment(client, csrfToken, issue, selection, "create", null)
    }

    fun replaceIssueAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        attachmentID: String,
        selection: AndroidAttachmentSelection,
    ) {
        queueIssueAttachment(client, csrfToken, issue, selection, "replace", attachmentID)
    }

    // Queues a delete of the remote attachment, then syncs at once when a CSRF token is present.
    fun deleteIssueAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, attachmentID: String, filename: String, mimeType: String, isImage: Boolean) {
        viewModelScope.launch {
            runCatching {
                // The delete is queued with an empty local path and size 0 because no file is
                // sent, and the remote attachment ID names what to remove.
                repository.queueIssueAttachment(issue = issue, localPath = "", originalFilename = filename, mimeType = mimeType, sizeBytes = 0L, isImage = isImage, operation = "delete", remoteAttachmentID = attachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(statusMessage = "Attachment deleted.") }.onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Attachment could not be deleted.") }
        }
    }

    private fun queueIssueAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, selection: AndroidAttachmentSelection, operation: String, remoteAttachmentID: String?) {
        viewModelScope.launch {
            runCatching {
                // All eight arguments are positional and must follow the repository's order:
                // issue, path, filename, MIME type, size, image flag, operation, then remote ID.
                repository.queueIssueAttachment(issue, selection.localFilePath, selection.originalFilename, selection.mimeType, selection.sizeBytes, selection.isImage, operation, remoteAttachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Attachment could not be saved.") }
        }
    }

    /**
     * `cascade` defaults to false and is passed straight to the repository; this method adds
     * nothing beyond the messages.
     */
    fun deleteIssueNote(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        cascade: Boolean = false,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.deleteIssueNote(client, csrfToken, issue, noteID, cascade)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note deleted.")
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Note could not be deleted.")
            }
        }
    }

    /**
     * A null `referenceNumber` is passed through unchanged; the repository decides what null means
     * for the stored reference.
     */
    fun setIssueReference(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        referenceNumber: String?
    ) {
        viewModelScope.launch {
            runCatching { repository.setIssueReference(client, csrfToken, issue, referenceNumber) }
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

    fun setIssueStatus(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        status: String
    ) {
        viewModelScope.launch {
            runCatching { repository.setIssueStatus(client, csrfToken, issue, status) }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Status saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        errorMessage = error.message ?: "Status could not be saved."
                    )
                }
        }
    }

    /**
     * The coordinates go to the repository as given, with no range check in this method.
     */
    fun setIssuePin(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        latitude: Double,
        longitude: Double
    ) {
        viewModelScope.launch {
            runCatching { repository.setIssuePin(client, csrfToken, issue, latitude, longitude) }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Pin saved.")
                }
                .onFailure { error ->
                    state.value = state.value.copy(
                        errorMessage = error.message ?: "Pin could not be saved."
                    )
                }
        }
    }

    fun clearIssuePin(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        viewModelScope.launch {
            runCatching { repository.clearIssuePin(client, csrfToken, issue) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Pin removed.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Pin could not be removed.") }
        }
    }

    /**
     * Deleting an action is handed to a block object with the action ID, while editing the same
     * action below runs inline.
     */
    fun deleteIssueAction(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) {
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
        // Success sets only statusMessage and failure sets only errorMessage; whatever the other
        // field held before is carried over by copy.
        viewModelScope.launch {
            runCatching { repository.editIssueAction(client, csrfToken, issue, actionID, payload) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Action saved.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Action could not be saved.") }
        }
    }

    /**
     * `body` and `waitingOn` are adjacent String arguments passed by position, so swapping them at
     * a call site would still compile.
     */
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
                repository.editIssueActionUpdate(client, csrfToken, issue, actionID, updateID, body, waitingOn, followUpDate)
            }
                .onSuccess { state.value = state.value.copy(statusMessage = "Action update saved.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Action update could not be saved.") }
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
                .onSuccess { state.value = state.value.copy(statusMessage = "Action update deleted.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Action update could not be deleted.") }
        }
    }

    /**
     * The four issue reminder actions (snooze and dismiss, for the issue itself or for one action)
     * are each handed to a block object that receives the issue, this view model, the client and
     * the token, plus the action ID where there is one.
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

    fun dismissIssueActionReminder(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
    ) {
        viewModelScope.launch(
            block = FieldWorkViewModelDismissIssueActionReminderClosure(issue, this, client, csrfToken, actionID),
        )
    }

    /**
     * A success is silent; the fetched detail reaches the screen through the repository flows. A
     * failure writes its text to `statusMessage`, not `errorMessage`.
     */
    fun refreshIssueDetail(client: MobileApiClient, issue: FieldIssueEntity) {
        viewModelScope.launch {
            runCatching { repository.refreshIssueDetail(client, issue) }
                .onFailure {
                    state.value = state.value.copy(statusMessage = it.message ?: "Issue detail refresh failed.")
                }
        }
    }

    /**
     * Does not touch the state. The callback gets null on success, or a fixed text on failure that
     * replaces the exception's own message.
     */
    fun refreshForRelatedIssuePicker(
        client: MobileApiClient,
        onFinished: (errorMessage: String?) -> Unit
    ) {
        viewModelScope.launch {
            runCatching { repository.refreshFromServer(client) }
                .onSuccess { onFinished(null) }
                .onFailure {
                    onFinished("Could not refresh issues. Showing saved issue list.")
                }
        }
    }

    // endregion

    // region Updates

    fun queueUpdate(
        input: UpdateDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        hasLiveAccess: Boolean,
        onQueued: () -> Unit,
    ) {
        // The update counterpart of `queueIssue`: it syncs only with live access and a non-blank
        // token, and `onQueued` runs only when both steps succeed.
        viewModelScope.launch {
            runCatching {
                repository.queueUpdate(input)
                if (hasLiveAccess && csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Update saved to outbox.")
                onQueued()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Update could not be saved.")
            }
        }
    }

    /**
     * A local-only note on an update, identified by its local ID, so it works before the update
     * has a remote ID.
     */
    fun addUpdateLocalEntry(
        updateLocalID: String,
        payload: UpdateEntryPayload,
    ) {
        viewModelScope.launch {
            runCatching { repository.addUpdateLocalEntry(updateLocalID, payload) }
                .onSuccess {
                    val currentState = state.value
                    state.value =
                        currentState.copy(
                            statusMessage = "Note saved.",
                        )
                }.onFailure { error ->
                    val currentState = state.value
                    state.value =
                        currentState.copy(
                            errorMessage = error.message ?: "Note could not be saved.",
                        )
                }
        }
    }

    /**
     * The default `onResult` is the shown closure object, so callers that do not care about the
     * result can leave it out.
     */
    fun editUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateEditPayload,
        onResult: (String?) -> Unit = FieldWorkViewModelEditUpdateClosure,
    ) {
        viewModelScope.launch {
            // Both messages are cleared before the save begins, so text from an earlier action is
            // not left on screen while this one is in flight.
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
                val currentState = state.value
                state.value =
                    currentState.copy(
                        statusMessage = "Record saved.",
                        errorMessage = "",
                    )
                onResult(null)
            }.onFailure { error ->
                val message = error.message ?: "Record could not be saved."
                // Failure clears `statusMessage` as well as setting the error, so exactly one of
                // the two messages shows; `onResult` gets the same text.
                state.value =
                    state.value.copy(
                        statusMessage = "",
                        errorMessage = message,
                    )
                onResult(message)
            }
        }
    }

    /**
     * `onArchived` defaults to the shown closure object and runs only after a successful archive;
     * a failure sets only `errorMessage`.
     */
    fun archiveUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        onArchived: () -> Unit = FieldWorkViewModelArchiveUpdateClosure,
    ) {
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

    /**
     * Queues a file for a local entry of an update, passing the whole selection to the repository,
     * then syncs if a token is present.
     */
    fun addLocalUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entry: FieldUpdateLocalEntryEntity,
        selection: AndroidAttachmentSelection,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueLocalUpdateEntryAttachment(update, entry, selection)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Attachment saved.")
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Attachment could not be saved.",
                )
            }
        }
    }

    /**
     * `itemID` defaults to null and is passed through, so the new issue can be tied to one item of
     * the update or to the update as a whole.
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

    /**
     * As with `refreshIssueDetail`, a failure's text goes to `statusMessage`, and a success
     * changes nothing here.
     */
    fun refreshUpdateDetail(client: MobileApiClient, update: FieldUpdateEntity) {
        viewModelScope.launch {
            runCatching { repository.refreshUpdateDetail(client, update) }
                .onFailure {
                    state.value = state.value.copy(statusMessage = it.message ?: "Update detail refresh failed.")
                }
        }
    }

    /**
     * Adding an item and adding an action entry are both handed to block objects; editing and
     * deleting entries are inline further down.
     */
    fun addUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: UpdateItemPayload,
    ) {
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

    /**
     * The block receives the `onOpened` callback with the client and the remote ID, and only it
     * decides when and with what record the callback is called.
     */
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

    /**
     * Takes no contact ID: the update's primary contact is cleared, whichever contact it was.
     */
    fun clearUpdatePrimaryContact(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
    ) {
        viewModelScope.launch {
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
        viewModelScope.launch {
            runCatching {
                repository.removeUpdatePhoto(client, csrfToken, update)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Photo removed.")
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Photo could not be removed.")
            }
        }
    }

    /**
     * Edits an existing entry, found by `entryID`, on a synced update, and reports it as a note.
     */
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

    /**
     * The status string goes to the repository unchanged; no value is checked in this method.
     */
    fun setResidentStatus(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        status: String,
    ) {
        viewModelScope.launch {
            runCatching { repository.setResidentStatus(client, csrfToken, update, status) }.onSuccess {
                state.value = state.value.copy(statusMessage = "Status saved.")
            }.onFailure { err ->
                state.value = state.value.copy(errorMessage = err.message ?: "Status could not be saved.")
            }
        }
    }

    /**
     * Deleting an item is handed to a block object, while editing an item just below runs inline.
     */
    fun deleteUpdateItem(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
    ) {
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

    /**
     * Links an issue that already exists, where `createIssueFromUpdate` makes a new one; `itemID`
     * is optional in the same way.
     */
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

    /**
     * The four update reminder actions mirror the issue ones: snooze or dismiss the update's own
     * reminder, or one item's when an `itemID` is given. `this@FieldWorkViewModel` here is the
     * same object as the plain `this` used in the issue versions.
     */
    fun snoozeUpdateReminder(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity
    ) {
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

    /**
     * Named arguments make "create" and the null remote ID explicit; the entry is identified by
     * `entryID` under the update.
     */
    fun addUpdateEntryAttachment(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, selection: AndroidAttachmentSelection) {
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
     * An expression body, so it returns the helper's Unit like the block-bodied wrappers beside
     * it.
     */
    fun replaceUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, selection: AndroidAttachmentSelection) = queueUpdateAttachment(client, csrfToken, update, selection, "replace", attachmentID)

    // Queues a delete of the remote attachment, then syncs at once when a CSRF token is present.
    fun deleteUpdateAttachment( client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, attachmentID: String, filename: String, mimeType: String, isImage: Boolean) {
        viewModelScope.launch {
            runCatching {
                // As with issue attachments, a delete is queued with an empty path and size 0,
                // carrying only the remote attachment ID and the file's descriptive fields.
                repository.queueUpdateAttachment( update = update, localPath = "", originalFilename = filename, mimeType = mimeType, sizeBytes = 0L, isImage = isImage, operation = "delete", remoteAttachmentID = attachmentID)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess { state.value = state.value.copy(statusMessage = "Attachment deleted.") }.onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Attachment could not be deleted.") }
        }
    }

    private fun queueUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        viewModelScope.launch {
            // runCatching turns both queueing and sync failures into errorMessage, so a failed sync
            // after a successful queue still shows an error even though the row is stored.
            runCatching {
                // Positional arguments again: update, path, filename, MIME type, size, image flag,
                // operation, remote ID. This order must match the repository's signature.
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

    fun replaceUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        attachmentID: String,
        selection: AndroidAttachmentSelection,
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
                // The positional order is update, entry ID, empty path, filename, MIME type, size
                // 0, image flag, "delete", and then the remote attachment ID.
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

    private fun queueUpdateEntryAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        entryID: String,
        selection: AndroidAttachmentSelection,
        operation: String,
        remoteAttachmentID: String?,
    ) {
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

    /**
     * The task-update attachment methods follow the same create, replace and delete pattern, with
     * the item and the entry both identifying where the file belongs.
     */
    fun addUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        selection: AndroidAttachmentSelection,
    ) {
        queueUpdateTaskUpdateAttachment(client, csrfToken, update, itemID, entryID, selection, "create", null)
    }

    fun replaceUpdateTaskUpdateAttachment(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        attachmentID: String,
        selection: AndroidAttachmentSelection,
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
            runCatching {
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
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(
                    statusMessage = if (operation == "replace") "Attachment replaced." else "Attachment saved.",
                )
            }.onFailure { throwable ->
                state.value = state.value.copy(errorMessage = throwable.message ?: "Attachment could not be saved.")
            }
        }
    }

    // endregion

    // region Home queue and logs

    /** The archived issues and updates the service keeps, fetched when the Archived pane opens; null until then. */
    internal val archivedRecords = mutableStateOf<ArchivedRecordsResponse?>(null)

    /** The Home queue's items on `today`, from the issues and updates on this phone. */
    internal fun workQueue(today: LocalDate = LocalDate.now()): List<WorkQueueDashboardItem> =
        workQueueItems(state.value.issues, state.value.updates, today)

    /** Archived records live only on the service (archiving takes them off the phone), so the pane asks it. */
    fun loadArchivedRecords(client: MobileApiClient) {
        // A failure sets only `errorMessage` and leaves `archivedRecords` as it was: still null if
        // it had never loaded, or the last successful response otherwise.
        viewModelScope.launch {
            runCatching { client.fetchArchivedRecords() }
                .onSuccess { archivedRecords.value = it }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Archived records could not be loaded.") }
        }
    }

    // endregion

    // region Map and division walks

    fun queueDivisionWalk(
        input: DivisionWalkDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueDivisionWalkClosure,
    ) {
        // `onSaved` defaults to the shown closure object and runs after the walk is stored and,
        // when a token is present, after the sync.
        viewModelScope.launch {
            runCatching {
                repository.queueDivisionWalk(input)
                // Push to the server right away only when a session token is available.
                if (!csrfToken.isNullOrBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Walk saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Walk could not be saved.")
            }
        }
    }

    fun loadDivisionWalkRoadSections(client: MobileApiClient, includeGeometry: Boolean = false) {
        viewModelScope.launch {
            // The loading flag is raised and any earlier error is cleared before the fetch, so the
            // screen shows progress and not a stale failure.
            state.value = state.value.copy(
                isLoadingDivisionWalkRoadSections = true,
                divisionWalkRoadSectionError = "",
            )
            runCatching {
                // With the default `includeGeometry` of false, the sections that come back may
                // lack geometry. `startLiveDivisionWalk` warns when no section has any.
                client.fetchDivisionWalkRoadSections(includeGeometry = includeGeometry)
            }.onSuccess { data ->
                state.value = state.value.copy(
                    isLoadingDivisionWalkRoadSections = false,
                    divisionWalkRoadSections = data.roadSections,
                )
            }.onFailure {
                // On failure the previous divisionWalkRoadSections are kept, so any earlier list still
                // displays.
                state.value = state.value.copy(
                    isLoadingDivisionWalkRoadSections = false,
                    divisionWalkRoadSectionError = "Road coverage map is unavailable right now. Your logged walks are still shown in the list.",
                )
            }
        }
    }

    fun deleteDivisionWalk(
        client: MobileApiClient,
        csrfToken: String,
        walk: FieldDivisionWalkEntity,
    ) {
        // Unlike update and attachment queuing, the token is passed straight to the repository
        // with no blank check: a walk still queued is sent before it is deleted.
        viewModelScope.launch {
            runCatching {
                repository.deleteDivisionWalk(client, csrfToken, walk)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Walk deleted.")
            }.onFailure { exception ->
                state.value = state.value.copy(errorMessage = exception.message ?: "Walk could not be deleted.")
            }
        }
    }

    /**
     * Stores the edited walk locally, then syncs if the token is non-blank, unlike
     * `deleteDivisionWalk`, which passes the token on unchecked.
     */
    fun updateDivisionWalk(
        walk: FieldDivisionWalkEntity,
        input: DivisionWalkDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelUpdateDivisionWalkClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.updateDivisionWalk(walk, input)
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Walk saved.")
                // Runs only after a successful save and optional sync, on the coroutine's
                // dispatcher, after statusMessage has been set.
                onSaved()
            }.onFailure { exception ->
                state.value = state.value.copy(errorMessage = exception.message ?: "Walk could not be saved.")
            }
        }
    }

    /** The live walk on this phone; it outlives the Map tab, so a capture from the walk comes back to it. */
    val liveDivisionWalk = mutableStateOf(LiveDivisionWalkState())

    /**
     * Starts a live walk over the loaded road sections, and the audio road context over them and
     * the phone's issues and updates. The context is the screen's, whose audio outputs are read.
     */
    fun startLiveDivisionWalk(context: Context, audioMode: AudioRoadContextMode) {
        // The sections are read once and copied into the walk state, so a later reload of road
        // sections does not change a walk that is already running.
        val sections = state.value.divisionWalkRoadSections
        // One timestamp fills both the start and resume fields, so the walk begins with no paused
        // time.
        val now = System.currentTimeMillis()
        // Replaces any previous live walk outright; its route and distance are not carried over.
        liveDivisionWalk.value = LiveDivisionWalkState(
            isActive = true,
            startedAtMillis = now,
            resumedAtMillis = now,
            roadSections = sections,
            geometryWarning = if (sections.none { it.geometry != null }) "Road geometry is not loaded, so the walk is not matched to roads." else "",
        )
        // The audio context gets the same sections together with a snapshot of the issues and
        // updates as they stand now; later changes to the state are not passed to it from here.
        AudioRoadContextManager.configure(context, audioMode, sections, AudioRoadContextSourceData(state.value.issues, state.value.updates))
    }

    /** A location point of the live walk: the whole route is matched to the road sections again, and the audio context hears it. */
    fun addLiveDivisionWalkPoint(context: Context, point: LiveDivisionWalkPoint) {
        val walk = liveDivisionWalk.value
        // Points arriving while no walk is active, or while it is paused, are dropped without
        // changing anything.
        if (!walk.isActive || walk.isPaused) return
        val route = walk.route + point
        // The whole route, not just the new point, is matched again each time, so the strong and
        // nearby sets reflect every point so far.
        val match = DivisionWalkRouteMatcher.match(route, walk.roadSections)
        // Only the step from the previous point is added. For example, a route with one point and
        // a new point 12.5 m away adds 12.5 to the distance. The first point of a walk has no
        // previous point and adds 0.0.
        val step = walk.route.lastOrNull()?.let { DivisionWalkRouteMatcher.meters(it.latitude, it.longitude, point.latitude, point.longitude) } ?: 0.0
        // The matched ID sets replace the earlier ones rather than being merged with them.
        liveDivisionWalk.value = walk.copy(
            route = route,
            gpsDistanceMeters = walk.gpsDistanceMeters + step,
            strongRoadSectionIDs = match.strongIDs,
            nearbyRoadSectionIDs = match.nearbyIDs,
        )
        // The audio context hears the point after the walk state has been updated.
        AudioRoadContextManager.handleRoutePoint(context, point)
    }

    /** Ends the live walk, ready to be reviewed and saved as a walk; the audio context stops, keeping its last cue. */
    fun finishLiveDivisionWalk() {
        val walk = liveDivisionWalk.value
        // `elapsedMillis()` is read from the walk as it was before the copy, while `isActive` is
        // still true. The route and matches are kept for review.
        liveDivisionWalk.value = walk.copy(isActive = false, readyForReview = true, accumulatedMillis = walk.elapsedMillis())
        AudioRoadContextManager.stopKeepingLatest()
    }

    fun discardLiveDivisionWalk() {
        // Resets to a fresh default state; the audio context is not called here.
        liveDivisionWalk.value = LiveDivisionWalkState()
    }

    // endregion

    // region Meetings and notebook

    fun refreshMeetings(client: MobileApiClient) {
        // Meetings arrive through the general server refresh, so this reloads all records, not
        // just meetings.
        viewModelScope.launch {
            runCatching { repository.refreshFromServer(client) }
                .onSuccess { state.value = state.value.copy(statusMessage = "Meetings refreshed.") }
                .onFailure { state.value = state.value.copy(errorMessage = it.message ?: "Meetings could not be loaded.") }
        }
    }

    /**
     * Creating and updating a meeting are handed to block objects that receive the client, the
     * payload, the token, this view model and `onSaved`; the default `onSaved` is the shown
     * closure object.
     */
    fun createMeeting(
        client: MobileApiClient,
        csrfToken: String,
        payload: MeetingCreatePayload,
        onSaved: (RemoteMeeting) -> Unit = FieldWorkViewModelCreateMeetingClosure,
    ) {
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
     * No `runCatching` and no message: the reminder flag is just passed to the repository by
     * remote ID.
     */
    fun setMeetingReminder(remoteID: String, enabled: Boolean) {
        viewModelScope.launch {
            repository.setMeetingReminder(remoteID, enabled)
        }
    }

    /**
     * `onSaved` runs only after the note is queued and, when there is a token, after the sync as
     * well.
     */
    fun queueNotebook(input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            runCatching {
                repository.queueNotebook(input)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Note saved.")
                onSaved()
            }.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Note could not be saved.")
            }
        }
    }

    /**
     * Update and delete give the client and token to the repository in one call instead of
     * queueing locally and then calling `syncPending` here.
     */
    fun updateNotebook(notebook: FieldNotebookEntity, input: NotebookDraftInput, client: MobileApiClient, csrfToken: String, onSaved: () -> Unit) {
        viewModelScope.launch {
            runCatching {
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

    // region Member funds, expenses, responsibilities, civic progress

    fun queueMemberFund(
        input: MemberFundDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueMemberFundClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueMemberFund(input)
                // Push to the server right away only when a session token is available.
                if (!csrfToken.isNullOrBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Member fund saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Member fund could not be saved.")
            }
        }
    }

    fun updateMemberFund(
        fund: FieldMemberFundEntity,
        input: MemberFundDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelUpdateMemberFundClosure,
    ) {
        viewModelScope.launch {
            // Any exception from the repository becomes a failure Result here, so the error
            // reaches errorMessage rather than the coroutine.
            runCatching { repository.updateMemberFund(client, csrfToken, fund, input) }
                .onSuccess {
                    state.value = state.value.copy(
                        statusMessage = "Member fund saved.",
                    )
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        errorMessage = it.message ?: "Member fund could not be saved.",
                    )
                }
        }
    }

    /**
     * Archiving is reported to the user as "Member fund deleted."; expenses and responsibilities
     * below do the same.
     */
    fun archiveMemberFund(
        fund: FieldMemberFundEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            runCatching { repository.archiveMemberFund(client, csrfToken, fund) }
                .onSuccess {
                    state.value = state.value.copy(
                        statusMessage = "Member fund deleted.",
                    )
                }
                .onFailure {
                    state.value = state.value.copy(
                        errorMessage = it.message ?: "Member fund could not be deleted.",
                    )
                }
        }
    }

    fun queueMemberFundAllocation(
        fund: FieldMemberFundEntity,
        input: MemberFundAllocationDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueMemberFundAllocationClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueMemberFundAllocation(fund, input)
                // Push queued changes right away when a session token is available
                if (!csrfToken.isBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }
                .onSuccess {
                    state.value = state.value.copy(
                        statusMessage = "Allocation saved.",
                    )
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        errorMessage = it.message ?: "Allocation could not be saved.",
                    )
                }
        }
    }

    /**
     * Both the fund and the allocation go to the repository, which is given the client and token
     * and does the server work itself.
     */
    fun updateMemberFundAllocation(
        fund: FieldMemberFundEntity,
        allocation: FieldMemberFundAllocationEntity,
        input: MemberFundAllocationDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelUpdateMemberFundAllocationClosure,
    ) {
        viewModelScope.launch {
            runCatching { repository.updateMemberFundAllocation(client, csrfToken, fund, allocation, input) }
                .onSuccess {
                    state.value = state.value.copy(
                        statusMessage = "Allocation saved.",
                    )
                    onSaved()
                }
                .onFailure {
                    state.value = state.value.copy(
                        errorMessage = it.message ?: "Allocation could not be saved.",
                    )
                }
        }
    }

    fun deleteMemberFundAllocation(
        fund: FieldMemberFundEntity,
        allocation: FieldMemberFundAllocationEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            // Keeping the `Result` in a variable and calling `onSuccess` and `onFailure` on it
            // separately has the same effect as the chained form used elsewhere: exactly one of
            // the two runs.
            val result = runCatching {
                repository.deleteMemberFundAllocation(client, csrfToken, fund, allocation)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Allocation deleted.")
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Allocation could not be deleted.")
            }
        }
    }

    /**
     * Follows the queue-then-sync pattern; `onSaved` defaults to the shown closure object and is
     * skipped on failure.
     */
    fun queueExpense(
        input: ExpenseDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueExpenseClosure,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.queueExpense(input)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Expense saved.")
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Expense could not be saved.")
            }
        }
    }

    fun updateExpense(
        expense: FieldExpenseEntity,
        input: ExpenseDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelUpdateExpenseClosure,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.updateExpense(client, csrfToken, expense, input)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Expense saved.")
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Expense could not be saved.")
            }
        }
    }

    fun archiveExpense(
        expense: FieldExpenseEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.archiveExpense(client, csrfToken, expense)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Expense deleted.")
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Expense could not be deleted.")
            }
        }
    }

    fun queueResponsibility(
        input: ResponsibilityDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueResponsibilityClosure,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.queueResponsibility(input)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }
            result.onSuccess {
                // Unlike most actions, the responsibility success paths also clear `errorMessage`,
                // so an earlier failure does not linger beside the new message.
                state.value = state.value.copy(statusMessage = "Responsibility saved.", errorMessage = "")
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be saved.")
            }
        }
    }

    fun updateResponsibility(
        responsibility: FieldResponsibilityEntity,
        input: ResponsibilityDraftInput,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.updateResponsibility(client, csrfToken, responsibility, input)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Responsibility updated.", errorMessage = "")
                onSaved()
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be updated.")
            }
        }
    }

    fun archiveResponsibility(
        responsibility: FieldResponsibilityEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            val result = runCatching {
                repository.archiveResponsibility(client, csrfToken, responsibility)
            }
            result.onSuccess {
                state.value = state.value.copy(statusMessage = "Responsibility deleted.", errorMessage = "")
            }
            result.onFailure { error ->
                state.value = state.value.copy(errorMessage = error.message ?: "Responsibility could not be deleted.")
            }
        }
    }

    /**
     * `parent` may be null and is passed on as is, together with the responsibility and the title.
     */
    fun queueResponsibilityScope(
        responsibility: FieldResponsibilityEntity,
        parent: FieldResponsibilityScopeEntity?,
        title: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueResponsibilityScopeClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityScope(responsibility, parent, title)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Work saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Work could not be saved.")
            }
        }
    }

    /**
     * `type`, `title` and `body` are all Strings passed by position, so their order must match the
     * repository's parameters.
     */
    fun queueResponsibilityUpdate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        type: String,
        title: String,
        body: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueResponsibilityUpdateClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityUpdate(responsibility, scope, type, title, body)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Update saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Update could not be saved.")
            }
        }
    }

    // Queues the action locally, then syncs right away when a CSRF token is available.
    fun queueResponsibilityAction(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String?,
        waitingOn: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueResponsibilityActionClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityAction(responsibility, scope, title, dueDate, waitingOn)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Action saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Action could not be saved.")
            }
        }
    }

    /**
     * Unlike an action's optional due date, a key date's `dueDate` is required, and `recurrence`
     * is passed on unchecked.
     */
    fun queueResponsibilityKeyDate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String,
        recurrence: String,
        client: MobileApiClient,
        csrfToken: String,
        onSaved: () -> Unit = FieldWorkViewModelQueueResponsibilityKeyDateClosure,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityKeyDate(responsibility, scope, title, dueDate, recurrence)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Key date saved.")
                onSaved()
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Key date could not be saved.")
            }
        }
    }

    /**
     * The completion is queued as a change to the action, not applied here, and then synced if a
     * token is present.
     */
    fun completeResponsibilityAction(
        responsibility: FieldResponsibilityEntity,
        action: FieldResponsibilityActionEntity,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            runCatching {
                repository.queueResponsibilityActionCompletion(responsibility, action)
                if (csrfToken.isNotBlank()) repository.syncPending(client, csrfToken)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Action completed.")
            }.onFailure {
                state.value = state.value.copy(errorMessage = it.message ?: "Action could not be completed.")
            }
        }
    }

    fun queueResponsibilityAttachment(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        input: ResponsibilityAttachmentDraftInput,
        client: MobileApiClient,
        csrfToken: String,
    ) {
        viewModelScope.launch {
            // Any exception from queuing or syncing, including a network failure after the local
            // save, lands in onFailure and sets the error instead of the status.
            runCatching {
                repository.queueResponsibilityAttachment(responsibility, scope, input)
                if (csrfToken.isNotBlank()) {
                    repository.syncPending(client, csrfToken)
                }
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Document saved.")
            }.onFailure { exception ->
                state.value = state.value.copy(errorMessage = exception.message ?: "Document could not be saved.")
            }
        }
    }

    /**
     * Local only: the milestone IDs are queued, and no client or token is involved.
     */
    fun queueCivicProgressAcknowledgement(milestoneIDs: List<String>) {
        viewModelScope.launch {
            runCatching {
                repository.queueCivicProgressAcknowledgement(milestoneIDs)
            }.onSuccess {
                state.value = state.value.copy(statusMessage = "Civic Progress acknowledgement queued.")
            }.onFailure { error ->
                state.value = state.value.copy(
                    errorMessage = error.message ?: "Civic Progress acknowledgement could not be saved.",
                )
            }
        }
    }

    // endregion

    // region Contacts

    fun refreshContacts(client: MobileApiClient, query: String = "") {
        val current = state.value
        // A blank query does not reload contacts that are already loaded or loading.
        if (query.isBlank() && (current.hasLoadedContacts || current.isLoadingContacts)) return
        // `isLoadingContacts` is set to `query.isBlank()`, so a non-blank query sets it to false
        // rather than true.
        state.value = current.copy(isLoadingContacts = query.isBlank())
        viewModelScope.launch {
            runCatching {
                // This coroutine changes the contact flags only on failure; on success nothing
                // here touches them.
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
            // A plain try/catch is used so the caller gets the created contact back. A local save
            // failure ends the coroutine before any sync is tried.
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
            // Success is reported as soon as the contact is stored on the phone, and `onResult`
            // gets the contact before any network call.
            state.value = state.value.copy(
                statusMessage = "Contact saved on this device; it will sync when online.",
                errorMessage = ""
            )
            onResult?.invoke(contact, null)
            // With a blank token the contact stays local; otherwise the sync below runs, and its
            // failure is dropped without any message.
            if (csrfToken.isBlank()) return@launch
            runCatching {
                repository.syncPendingContacts(client, csrfToken)
            }
        }
    }

    fun editContact(client: MobileApiClient, csrfToken: String, id: String, payload: MobileContactPayload) {
        viewModelScope.launch {
            // The local edit has no `runCatching`, so the status message and the sync follow only
            // if it completes normally; a sync failure is ignored.
            repository.editLocalContact(id, payload)
            state.value = state.value.copy(statusMessage = "Contact saved on this device; it will sync when online.")
            if (csrfToken.isNotBlank()) runCatching { repository.syncPendingContacts(client, csrfToken) }
        }
    }

    fun deleteContact(client: MobileApiClient, csrfToken: String, contact: RemoteContact) {
        viewModelScope.launch {
            // Removal is local first, like edit and create, with the server told only through the
            // contact sync when a token is present.
            repository.deleteLocalContact(contact)
            state.value = state.value.copy(statusMessage = "Contact removed on this device; it will sync when online.")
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

    // region Notifications, mail, sharing

    fun openImportedMailUpdate(
        client: MobileApiClient,
        remoteID: String,
        onFinished: (FieldUpdateEntity?, String?) -> Unit
    ) {
        viewModelScope.launch {
            runCatching {
                // The refresh runs first so that a newly imported record can be found by its
                // remote ID. If the refresh throws, the lookup never runs and the refresh's error
                // is reported instead.
                repository.refreshFromServer(client)
                // `error` throws an `IllegalStateException` carrying this text, which `onFailure`
                // then shows and passes to `onFinished`.
                repository.updateByRemoteID(remoteID)
                    ?: error("The imported record has not loaded on this phone yet. Try Refresh, then open it from Logs.")
            }.onSuccess { update ->
                onFinished(update, null)
            }.onFailure { error ->
                val message = error.message ?: "The imported record could not be opened."
                state.value = state.value.copy(errorMessage = message)
                onFinished(null, message)
            }
        }
    }

    /**
     * Accepts or opens a shared record notice, refreshes local data and reports
     * the locally stored record (or a message) to [onFinished].
     */
    fun reviewSharedRecordNotice(
        client: MobileApiClient,
        csrfToken: String,
        notice: SharedRecordNotice,
        roleID: String?,
        onFinished: (SharedRecordOpenResult) -> Unit
    ) {
        viewModelScope.launch {
            runCatching {
                // Acceptance needs a non-blank role ID. A blank or null `roleID` throws before any
                // network call, so nothing is accepted.
                val copy = if (notice.canAccept) {
                    val selectedRoleID = roleID?.takeIf { it.isNotBlank() }
                        ?: error("Choose a role before accepting the shared record.")
                    client.acceptSharedRecordNotice(notice.id, selectedRoleID, csrfToken).copy
                } else {
                    // `check` throws an `IllegalStateException` with this text when the notice can
                    // be neither accepted nor opened.
                    check(notice.canOpen) { "This shared record request is no longer waiting." }
                    client.markSharedRecordNoticeSeen(notice.id, csrfToken)
                    // An open-only notice makes no copy, so the result is built from the notice's
                    // own type, ID and reference.
                    RecordCopyShareResult(notice.recordType, notice.recordId, notice.reference)
                }
                // A failed refresh still lets the locally cached record open.
                runCatching { repository.refreshFromServer(client) }
                // Only "activity", "enquiry" and "issue" records can be opened. Any other type
                // gives a result with an error message and no record, and still counts as success
                // below.
                when (copy.recordType) {
                    "activity", "enquiry" -> {
                        val activity = repository.updateByRemoteID(copy.recordId)
                        // The result's `errorMessage` is set only when no local update has this
                        // remote ID. The issue branch below works the same way against the issue
                        // table.
                        SharedRecordOpenResult(
                            update = activity,
                            errorMessage = if (repository.updateByRemoteID(copy.recordId) == null) "The shared record has not loaded on this phone yet. Try Refresh, then open it from Logs." else null,
                        )
                    }
                    "issue" -> {
                        val issue = repository.issueByRemoteID(copy.recordId)
                        SharedRecordOpenResult(
                            issue = issue,
                            errorMessage = if (repository.issueByRemoteID(copy.recordId) == null) "The shared issue has not loaded on this phone yet. Try Refresh, then open it from the Issue Log." else null,
                        )
                    }
                    else -> SharedRecordOpenResult(errorMessage = "This shared record type cannot be opened by this app version.")
                }
            }.onSuccess { result ->
                state.value = state.value.copy(statusMessage = "Shared record reviewed.")
                // `onFinished` can receive a result that carries an `errorMessage` even here; only
                // thrown exceptions take the failure path.
                onFinished(result)
            }.onFailure { error ->
                val message = "Could not accept the shared record. ${error.message ?: "Unknown error."}"
                // The failure text goes to the error field, not the status message, and is also
                // passed to onFinished.
                state.value = state.value.copy(errorMessage = message)
                onFinished(SharedRecordOpenResult(errorMessage = message))
            }
        }
    }

    /** Declines a shared record: no copy is made; the notice's message, or null, goes to [onFinished]. */
    fun declineSharedRecordNotice(
        client: MobileApiClient,
        csrfToken: String,
        noticeID: String,
        onFinished: (errorMessage: String?) -> Unit
    ) {
        // The server call is made directly with no local queue, so declining needs a working
        // connection.
        viewModelScope.launch {
            runCatching { client.declineSharedRecordNotice(noticeID, csrfToken) }
                .onSuccess {
                    state.value = state.value.copy(statusMessage = "Shared record declined.")
                    onFinished(null)
                }.onFailure { error ->
                    val message = "Could not decline the shared record. ${error.message ?: "Unknown error."}"
                    state.value = state.value.copy(errorMessage = message)
                    onFinished(message)
                }
        }
    }

    // endregion

    // region Follow-up reminders

    /**
     * The follow-up alarms follow the stored issues and updates: each new list (what the service
     * answers to a follow-up date, a snooze or a dismissal, or a sign-out that clears the records)
     * reschedules or cancels them. Called as the lists reach the state.
     */
    internal fun scheduleFollowUpReminders(issues: List<FieldIssueEntity>, updates: List<FieldUpdateEntity>) =
        FollowUpNotificationManager.schedule(getApplication(), followUpReminders(issues, updates))

    /** Each record's own follow-up, then its open actions' (an issue's actions, an update's items). */
    private fun followUpReminders(issues: List<FieldIssueEntity>, updates: List<FieldUpdateEntity>): List<FollowUpReminder> {
        // A reminder is made only when `effectiveWorkQueueReminder` returns a value for the date,
        // snooze and dismissal fields. A null result drops it, and the null second argument is
        // passed as is.
        fun reminder(destination: ReminderDestination, title: String, date: String?, snoozed: String?, dismissed: String?) =
            effectiveWorkQueueReminder(date, null, snoozed, dismissed)?.let { FollowUpReminder(destination, it, title) }
        // The issue's cached actions JSON is parsed into actions; the issue's own reminder comes
        // first, followed by its open actions.
        val ofIssues = issues.flatMap { issue ->
            val actions = cachedQueueList<RemoteIssueAction>(issue.cachedActionsJSON)
            // Destinations use the local ID, not the remote one, so records that have not synced
            // yet can still be reminded of.
            listOf(reminder(ReminderDestination("issue", issue.localID), issue.title, issue.followUpDate, issue.reminderSnoozedUntil, issue.reminderDismissedAt)) +
                actions.filter { it.completedAt == null }.map {
                    reminder(ReminderDestination("issue", issue.localID, "action", it.id), it.title, it.dueDate, it.reminderSnoozedUntil, it.reminderDismissedAt)
                }
        }
        val ofUpdates = updates.flatMap { update ->
            val items = updateItems(update)
            listOf(reminder(ReminderDestination("update", update.localID), update.summary, update.followUpDate, update.reminderSnoozedUntil, update.reminderDismissedAt)) +
                items.filter { it.completedAt == null }.map {
                    reminder(ReminderDestination("update", update.localID, "item", it.id), it.title, it.dueDate, it.reminderSnoozedUntil, it.reminderDismissedAt)
                }
        }
        // The issue reminders come before the update reminders, and each record's own reminder
        // precedes its children's. `filterNotNull` drops the records and children for which no
        // effective reminder exists.
        return (ofIssues + ofUpdates).filterNotNull()
    }

    // endregion
}
