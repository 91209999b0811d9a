/*
 * Keeps the field app's records in Room and in shared preferences, and moves them to and from the
 * casework service through MobileApiClient. A write made offline lands as a row plus a queued job,
 * local note, local entry, file mutation or contact mutation. syncPending replays those queues in
 * that order, and each answered create marks its row synced under the server id, with
 * moveLocalChildren repointing whatever was queued under the old localID. Direct edits need the
 * record's server id and store the service's answer through the same mapping the pull uses.
 * refreshFromServer pulls pages into a SyncBatch, which writes each page together with its
 * checkpoint and defers changes to rows that still have unsent edits.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import java.io.File
import java.net.URI
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import uk.h26.casework.field.core.model.CivicProgressAcknowledgementPayload
import uk.h26.casework.field.core.model.CreateIssueFromUpdatePayload
import uk.h26.casework.field.core.model.DivisionWalkPayload
import uk.h26.casework.field.core.model.ExpensePayload
import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.model.IssueEditPayload
import uk.h26.casework.field.core.model.IssueFeedbackLinkPayload
import uk.h26.casework.field.core.model.IssueFeedbackStatusPayload
import uk.h26.casework.field.core.model.IssueNotePayload
import uk.h26.casework.field.core.model.IssuePinPayload
import uk.h26.casework.field.core.model.IssueStatusPayload
import uk.h26.casework.field.core.model.LinkRelatedIssuePayload
import uk.h26.casework.field.core.model.IssueRecordStatus
import uk.h26.casework.field.core.model.LinkExistingIssuePayload
import uk.h26.casework.field.core.model.MemberFundAllocationPayload
import uk.h26.casework.field.core.model.MemberFundPayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileIssueContactLinkPayload
import uk.h26.casework.field.core.model.MobileNotePayload
import uk.h26.casework.field.core.model.MobileNoteSectionPayload
import uk.h26.casework.field.core.model.MobileSyncChange
import uk.h26.casework.field.core.model.MobileUpdateContactPayload
import uk.h26.casework.field.core.model.MobileUpdateStatusPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteDivisionWalk
import uk.h26.casework.field.core.model.RemoteExpense
import uk.h26.casework.field.core.model.RemoteIssue
import uk.h26.casework.field.core.model.RemoteIssueAttachment
import uk.h26.casework.field.core.model.RemoteIssueDetail
import uk.h26.casework.field.core.model.RemoteIssueDetailResponse
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.RemoteMemberFund
import uk.h26.casework.field.core.model.RemoteMemberFundAllocation
import uk.h26.casework.field.core.model.RemoteNote
import uk.h26.casework.field.core.model.RemoteUpdate
import uk.h26.casework.field.core.model.RemoteUpdateDetail
import uk.h26.casework.field.core.model.ResponsibilityActionCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityKeyDateCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityScopeCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityUpdateCreatePayload
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateEditPayload
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.network.MobileApiClient
import uk.h26.casework.field.core.network.MultipartFile
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.core.photo.AndroidPhotoStore

/**
 * True only when no discard is pending for the draft and the phone either has no row for it or
 * holds it as a draft that is already Synced. For example, a row in Draft status with syncState
 * Queued gives false, a row in Draft status with syncState Synced gives true, an Open row gives
 * false, and pendingDiscard true gives false whatever the row holds.
 */
fun canHydrateRemoteDraft(
    existing: FieldIssueEntity?,
    pendingDiscard: Boolean
): Boolean = !pendingDiscard &&
    (existing == null || (existing.status == IssueRecordStatus.Draft.rawValue && existing.syncState == SyncState.Synced.rawValue))

/**
 * The one way the app reads and writes its records. Everything made on the phone is stored at
 * once and queued: creates go into outbox_jobs (a create job's id is the record's localID, which is
 * also its client sync ID), notes and entries into their local tables, files into
 * field_attachment_mutations, contact changes into the casework_contact_cache preferences. Sync
 * replays those queues later, so all of this works offline.
 */
class FieldRepository(val dao: CaseworkDao, val context: Context) {

    /**
     * The server id each record created here took at its first sync, by its old localID: a screen
     * or a reminder opened on the old localID still finds its record.
     */
    val syncedIDs = ConcurrentHashMap<String, String>()

    // region Flows

    val issues: Flow<List<FieldIssueEntity>> = dao.observeIssues()
    // Each list flow is the DAO's own query handed out unmapped, so a screen reads exactly the
    // rows that the writes below and the pull leave in Room.
    val updates: Flow<List<FieldUpdateEntity>> = dao.observeUpdates()
    val notebooks: Flow<List<FieldNotebookEntity>> = dao.observeNotebooks()
    val meetings: Flow<List<FieldMeetingEntity>> = dao.observeMeetings()
    val divisionWalks: Flow<List<FieldDivisionWalkEntity>> = dao.observeDivisionWalks()
    val memberFunds: Flow<List<FieldMemberFundEntity>> = dao.observeMemberFunds()
    val memberFundAllocations: Flow<List<FieldMemberFundAllocationEntity>> = dao.observeMemberFundAllocations()
    val expenses: Flow<List<FieldExpenseEntity>> = dao.observeExpenses()
    val responsibilities: Flow<List<FieldResponsibilityEntity>> = dao.observeResponsibilities()
    val responsibilityScopes: Flow<List<FieldResponsibilityScopeEntity>> = dao.observeAllResponsibilityScopes()
    val responsibilityUpdates: Flow<List<FieldResponsibilityUpdateEntity>> = dao.observeAllResponsibilityUpdates()
    val responsibilityActions: Flow<List<FieldResponsibilityActionEntity>> = dao.observeAllResponsibilityActions()
    val responsibilityKeyDates: Flow<List<FieldResponsibilityKeyDateEntity>> = dao.observeAllResponsibilityKeyDates()
    val outbox: Flow<List<OutboxJobEntity>> = dao.observeOutbox()
    val issueLocalNotes: Flow<List<FieldIssueLocalNoteEntity>> = dao.observeIssueLocalNotes()
    val updateLocalEntries: Flow<List<FieldUpdateLocalEntryEntity>> = dao.observeUpdateLocalEntries()
    val attachmentMutations: Flow<List<FieldAttachmentMutationEntity>> = dao.observeAttachmentMutations()

    /**
     * Contacts are cached in preferences rather than Room; this state mirrors them, so every write
     * below goes through saveContactDirectory.
     */
    internal val contactDirectoryState = MutableStateFlow(readContactDirectory())
    // Screens get the state read-only. Within this class only saveContactDirectory and
    // clearContactDirectory assign it, and each does so after writing the preferences.
    val contactDirectory: Flow<ContactDirectoryCache> = contactDirectoryState

    /**
     * Contact changes on the phone, their sending and the directory's refresh take turns: each
     * rewrites the directory and queue it read, so one running while another waits on the service
     * would undo it (a contact's id changes when its create is answered).
     */
    private val contactLock = Mutex()

    /**
     * A responsibility action's row is read and written back whole, by its completion on the phone
     * and by the sync's answers: each takes a turn, so neither writes back a copy read before the
     * other's change (a completion that wrote back its copy over the remote id just answered was then
     * sent with the local id, refused at every sync, and stayed unsent).
     */
    private val actionLock = Mutex()

    /**
     * A record's detail fetch and the sending of a note or entry queued on it take turns, from the
     * request to the stored answer: a fetch answered before the send and stored after it (the page
     * fetches once the record's own create is answered, as the sync goes on to its entries) took
     * the new note or entry off the page.
     */
    private val detailLock = Mutex()

    // endregion

    // region Issues

    suspend fun queueIssue(input: IssueDraftInput) {
        // A fresh UUID serves at once as the issue's localID, its outbox job id and its client
        // sync ID. remoteDraftID is null because no service draft lies behind this issue, and the
        // caller's sourceDraftClientID, if any, is passed on unchanged.
        storeIssueCreate(UUID.randomUUID().toString(), now(), null, input, input.sourceDraftClientID)
    }

    /**
     * A draft is stored on this phone only: it gets no outbox job until it is completed.
     */
    suspend fun queueDraftIssue(
        title: String,
        summary: String,
        locationText: String,
        photoRelativePath: String?,
        extraPhotoRelativePaths: List<String>,
        createdRoleAssignmentID: String?,
        createdRoleLabel: String?,
        latitude: Double?,
        longitude: Double?,
    ) {
        // Parish, parish name and category stay empty until completeDraftIssue fills them. An
        // empty list of extra photos is stored as null rather than an empty string. syncState is
        // Queued although no job exists, so canHydrateRemoteDraft returns false for this row.
        val timestamp = now()
        dao.upsertIssue(
            FieldIssueEntity(
                localID = UUID.randomUUID().toString(),
                parishID = "",
                parishName = "",
                createdRoleAssignmentID = createdRoleAssignmentID,
                createdRoleLabel = createdRoleLabel,
                category = "",
                title = title,
                summary = summary,
                locationText = locationText,
                status = IssueRecordStatus.Draft.rawValue,
                latitude = latitude,
                longitude = longitude,
                photoRelativePath = photoRelativePath,
                cachedPhotoPathsCSV = extraPhotoRelativePaths.joinToString(",").ifEmpty { null },
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
    }

    /**
     * The draft keeps its localID, so the queued create names the draft it completes.
     */
    suspend fun completeDraftIssue(issue: FieldIssueEntity, input: IssueDraftInput) {
        // Reusing the draft's localID makes storeIssueCreate's upsert overwrite the draft row in
        // place, carrying over the draft's own createdAt and remoteDraftID. When the input names
        // no source draft, the draft's localID is sent as sourceDraftClientID.
        storeIssueCreate(issue.localID, issue.createdAt, issue.remoteDraftID, input, input.sourceDraftClientID ?: issue.localID)
    }

    // Writes the row as Open and Queued, then the create job under the same id, then one file
    // mutation per pending attachment. Because the job id is the localID, completing the same
    // draft twice rewrites the earlier job rather than adding a second one.
    private suspend fun storeIssueCreate(
        localID: String,
        createdAt: String,
        remoteDraftID: String?,
        input: IssueDraftInput,
        sourceDraftClientID: String?,
    ) {
        // The same instant becomes the row's updatedAt and the payload's capturedAt. createdAt
        // comes from the caller, so a completed draft keeps the time it was first written.
        val timestamp = now()
        dao.upsertIssue(
            FieldIssueEntity(
                localID = localID,
                parishID = input.parishID,
                parishName = input.parishName,
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                category = input.category,
                title = input.title,
                summary = input.summary,
                locationText = input.locationText,
                status = IssueRecordStatus.Open.rawValue,
                sensitive = input.sensitive,
                latitude = input.latitude,
                longitude = input.longitude,
                reportReference = input.referenceNumber,
                photoRelativePath = input.photoRelativePath,
                followUpDate = input.followUpDate,
                cachedPhotoPathsCSV = input.extraPhotoRelativePaths.joinToString(",").ifEmpty { null },
                sourceUpdateLocalID = input.sourceUpdateLocalID,
                sourceUpdateItemID = input.sourceUpdateItemID,
                remoteDraftID = remoteDraftID,
                createdAt = createdAt,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // Optional reference and photo path become empty strings here, while the other nullable
        // fields stay null. At replay formFields drops both empty and null values, so the service
        // receives the same form either way.
        val payload = IssueCreateOutboxPayload(
            clientSyncID = localID,
            parishID = input.parishID,
            category = input.category,
            title = input.title,
            summary = input.summary,
            locationText = input.locationText,
            externalReference = input.referenceNumber.orEmpty(),
            sensitive = input.sensitive,
            photoRelativePath = input.photoRelativePath.orEmpty(),
            capturedAt = timestamp,
            parishName = input.parishName,
            createdRoleAssignmentID = input.createdRoleAssignmentID,
            followUpDate = input.followUpDate,
            detectedLatitude = input.latitude,
            detectedLongitude = input.longitude,
            sourceUpdateLocalID = input.sourceUpdateLocalID,
            sourceUpdateItemID = input.sourceUpdateItemID,
            reporterName = input.reporterName,
            reporterContact = input.reporterContact,
            extraPhotoRelativePaths = input.extraPhotoRelativePaths,
            sourceDraftClientID = sourceDraftClientID,
            initialAction = input.initialAction,
        )
        queueJob(localID, KIND_ISSUE_CREATE, json.encodeToString(payload), timestamp)
        // Each file waits on the issue's localID, as both its root and its local parent, with no
        // remote parent yet. attachmentParentPath therefore returns null, and the file stays
        // queued until the create is answered and moveLocalChildren resolves the parent to the
        // server id.
        input.pendingFileAttachments.forEach { selection ->
            queueAttachmentMutation(localID, PARENT_ISSUE, localID, null, null, null, selection, "create")
        }
    }

    suspend fun queueHighways(input: HighwaysDraftInput) {
        // A highways defect is stored as an ordinary issue row, so it lists like any other issue:
        // its issue type serves as both category and title, and its defect detail as the summary.
        // It takes only the one photo and no file attachments, and its own job kind makes replay
        // send the clarifier and defect fields.
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        dao.upsertIssue(
            FieldIssueEntity(
                localID = localID,
                parishID = input.parishID,
                parishName = input.parishName,
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                category = input.issueType,
                title = input.issueType,
                summary = input.defectDetail,
                locationText = input.locationText,
                status = IssueRecordStatus.Open.rawValue,
                latitude = input.latitude,
                longitude = input.longitude,
                clarifier = input.clarifier,
                reportReference = input.externalReference,
                defectDetail = input.defectDetail,
                photoRelativePath = input.photoRelativePath,
                followUpDate = input.followUpDate,
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        val payload = HighwaysCreateOutboxPayload(
            clientSyncID = localID,
            parishID = input.parishID,
            issueType = input.issueType,
            locationText = input.locationText,
            clarifier = input.clarifier,
            defectDetail = input.defectDetail,
            externalReference = input.externalReference.orEmpty(),
            photoRelativePath = input.photoRelativePath,
            capturedAt = timestamp,
            parishName = input.parishName,
            createdRoleAssignmentID = input.createdRoleAssignmentID,
            followUpDate = input.followUpDate,
            detectedLatitude = input.latitude,
            detectedLongitude = input.longitude,
        )
        queueJob(localID, KIND_HIGHWAYS_CREATE, json.encodeToString(payload), timestamp)
    }

    suspend fun addIssueLocalNote(issueLocalID: String, body: String, waitingOn: String, followUpDate: String?) {
        storeIssueLocalNote(issueLocalID, null, body, waitingOn, followUpDate)
    }

    /**
     * An action update written offline is a local note that names the action it belongs to.
     */
    suspend fun addIssueLocalActionUpdate(
        issueLocalID: String,
        actionID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        storeIssueLocalNote(issueLocalID, actionID, body, waitingOn, followUpDate)
    }

    // Both kinds of local note share this row shape. At sync, actionRemoteID decides whether the
    // note goes out as an update on that action or as a plain note on the issue.
    private suspend fun storeIssueLocalNote(
        issueLocalID: String,
        actionRemoteID: String?,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        val timestamp = now()
        // Each note gets its own UUID, which syncPending sends as the note's client sync ID. The
        // row is keyed to the issue's localID, which moveLocalChildren rewrites once the issue has
        // a server id. A blank follow-up date is stored as null and sent back as an empty string.
        dao.upsertIssueLocalNote(
            FieldIssueLocalNoteEntity(
                id = UUID.randomUUID().toString(),
                issueLocalID = issueLocalID,
                actionRemoteID = actionRemoteID,
                body = body,
                waitingOn = waitingOn,
                followUpDate = followUpDate?.ifBlank { null },
                createdAt = timestamp,
                updatedAt = timestamp,
            ),
        )
    }

    suspend fun issueByRemoteID(remoteID: String): FieldIssueEntity? = dao.issueByRemoteID(remoteID)

    /**
     * Stores the issue's full detail (notes, actions, files, links, history) in its row, so it can
     * be read offline. An issue the service has not received yet has nothing to fetch.
     */
    suspend fun refreshIssueDetail(client: MobileApiClient, issue: FieldIssueEntity) {
        // For an issue still queued this returns without any network call, so a screen may call it
        // whether or not the create has synced yet.
        val remoteID = issue.remoteID ?: return
        detailLock.withLock { cacheIssueDetail(client.fetchIssueDetail(remoteID).issue) }
    }

    private suspend fun cacheIssueDetail(detail: RemoteIssueDetail) {
        // The detail is turned back into a JSON object with recordJson, so it goes through the
        // same issueFromServer mapping as a pulled record. The row found by server id lends its
        // localID and its phone-only fields, such as the photo path and the draft link.
        dao.upsertIssue(issueFromServer(dao.issueByRemoteID(detail.id), recordJson.encodeToJsonElement(detail).jsonObject))
    }

    /** The issue's id on the service; the calls below need the issue to have reached it. */
    private fun remoteIssueID(issue: FieldIssueEntity): String =
        issue.remoteID ?: error("Sync the issue before changing it on the service.")

    /** Each call below answers with the issue's whole detail, which replaces the cached row. */
    private suspend fun cacheIssueAnswer(answer: RemoteIssueDetailResponse) = cacheIssueDetail(answer.issue)

    /** The service names the parish by its id; the name the phone picked stands in when the answer has none. */
    internal suspend fun editIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, payload: IssueEditPayload, parishName: String) {
        val detail = client.editIssue(remoteIssueID(issue), payload, csrfToken).issue
        // Without this copy, an empty parish in the answer would make issueFromServer keep the old
        // row's parish name, which would be stale after the parish was changed.
        cacheIssueDetail(detail.copy(parish = detail.parish.ifEmpty { parishName }))
    }

    // Every one-call edit below has the same shape. remoteIssueID throws before any network call
    // when the issue has not synced, and the full detail the service answers replaces the cached
    // row through cacheIssueAnswer.
    suspend fun setIssueStatus(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, status: String) =
        cacheIssueAnswer(client.setIssueStatus(remoteIssueID(issue), IssueStatusPayload(status), csrfToken))

    /** A blank or null reference clears it. */
    suspend fun setIssueReference(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, referenceNumber: String?) =
        cacheIssueAnswer(client.setIssueReference(remoteIssueID(issue), referenceNumber?.trim().orEmpty(), csrfToken))

    suspend fun setIssuePin(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, latitude: Double, longitude: Double) =
        cacheIssueAnswer(client.setIssuePin(remoteIssueID(issue), IssuePinPayload(latitude, longitude), csrfToken))

    suspend fun clearIssuePin(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) =
        cacheIssueAnswer(client.clearIssuePin(remoteIssueID(issue), csrfToken))

    /** An archived issue leaves the phone's lists; the service keeps it among the archived records. */
    suspend fun archiveIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        // The service is told first; the row is deleted by server id only after that call returns,
        // so if the call throws the issue stays listed here.
        val remoteID = remoteIssueID(issue)
        client.archiveIssue(remoteID, csrfToken)
        dao.deleteSyncedIssueByRemoteID(remoteID)
    }

    suspend fun linkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) =
        cacheIssueAnswer(client.linkIssueContact(remoteIssueID(issue), MobileIssueContactLinkPayload(contactID), csrfToken))

    suspend fun unlinkIssueContact(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, contactID: String) =
        cacheIssueAnswer(client.unlinkIssueContact(remoteIssueID(issue), contactID, csrfToken))

    suspend fun linkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) =
        cacheIssueAnswer(client.linkRelatedIssue(remoteIssueID(issue), LinkRelatedIssuePayload(relatedIssueID), csrfToken))

    suspend fun unlinkRelatedIssue(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, relatedIssueID: String) =
        cacheIssueAnswer(client.unlinkRelatedIssue(remoteIssueID(issue), relatedIssueID, csrfToken))

    suspend fun addIssueAction(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, payload: IssueActionPayload) =
        cacheIssueAnswer(client.addIssueAction(remoteIssueID(issue), payload, csrfToken))

    suspend fun editIssueAction(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String, payload: IssueActionPayload) =
        cacheIssueAnswer(client.editIssueAction(remoteIssueID(issue), actionID, payload, csrfToken))

    suspend fun deleteIssueAction(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) =
        cacheIssueAnswer(client.deleteIssueAction(remoteIssueID(issue), actionID, csrfToken))

    // Online counterpart of addIssueLocalActionUpdate: the same kind of note payload goes straight
    // to the service instead of waiting in the local notes table, and the answer is cached at
    // once.
    suspend fun addIssueActionUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) = cacheIssueAnswer(client.addIssueActionUpdate(remoteIssueID(issue), actionID, notePayload(body, waitingOn, followUpDate), csrfToken))

    suspend fun editIssueActionUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) = cacheIssueAnswer(client.editIssueActionUpdate(remoteIssueID(issue), actionID, updateID, notePayload(body, waitingOn, followUpDate), csrfToken))

    suspend fun deleteIssueActionUpdate(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String, updateID: String) =
        cacheIssueAnswer(client.deleteIssueActionUpdate(remoteIssueID(issue), actionID, updateID, csrfToken))

    // A null follow-up date becomes an empty string. The kind and basis fields are not set here;
    // only syncPending fills them, from the local note's columns.
    private fun notePayload(body: String, waitingOn: String, followUpDate: String?) =
        IssueNotePayload(text = body, waitingOn = waitingOn, followUpDate = followUpDate.orEmpty())

    suspend fun editIssueNote(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        body: String,
        waitingOn: String,
        followUpDueOn: String?,
    ) = cacheIssueAnswer(client.editIssueNote(remoteIssueID(issue), noteID, notePayload(body, waitingOn, followUpDueOn), csrfToken))

    /** A reply to a note: a note of its own that names the note it answers. */
    suspend fun addIssueNoteUpdate(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        body: String,
        waitingOn: String,
        followUpDueOn: String?,
    ) = cacheIssueAnswer(client.addIssueNoteReply(remoteIssueID(issue), noteID, notePayload(body, waitingOn, followUpDueOn), csrfToken))

    /** With cascade, the replies to the note go with it. */
    suspend fun deleteIssueNote(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, noteID: String, cascade: Boolean) =
        cacheIssueAnswer(client.deleteIssueNote(remoteIssueID(issue), noteID, cascade, csrfToken))

    /** The photo goes to the service as a file of the issue and becomes the issue's photo on this phone. */
    suspend fun addIssuePhoto(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, photoRelativePath: String) {
        val remoteID = remoteIssueID(issue)
        // single() throws when the file is no longer on the phone, so nothing is uploaded in that
        // case. The part is named file here, where the creates in replay use photos.
        val photo = photoFiles(listOf(photoRelativePath), "file").single()
        // Issue files hang directly off the issue, so the issue id is passed as both root and
        // parent, with no context id. A fresh UUID fills the slot where syncPending passes the
        // mutation's own id.
        client.uploadAttachment(client.attachmentParentPath(PARENT_ISSUE, remoteID, null, remoteID), null, UUID.randomUUID().toString(), photo, csrfToken)
        // The path is written before the refresh because issueFromServer copies photoRelativePath
        // from the existing row. Writing issue.copy after the refresh would instead put back the
        // older detail the caller held.
        dao.upsertIssue(issue.copy(photoRelativePath = photoRelativePath))
        refreshIssueDetail(client, issue)
    }

    /** Removes the issue's photo from the phone and its file, kept under the photo's name, from the service. */
    suspend fun removeIssuePhoto(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) {
        val remoteID = remoteIssueID(issue)
        // Only file names are compared: the service file whose originalName equals the photo's
        // file name is the one deleted. If the cache is empty or nothing matches, nothing is
        // deleted on the service, but the photo is still removed here.
        val name = File(issue.photoRelativePath.orEmpty()).name
        issue.cachedAttachmentsJSON?.let { json.decodeFromString<List<RemoteIssueAttachment>>(it) }.orEmpty()
            .firstOrNull { it.originalName == name }
            ?.let { client.deleteAttachment(client.attachmentParentPath(PARENT_ISSUE, remoteID, null, remoteID), it.id, csrfToken) }
        // The local file goes only after the service call returned, so a failed delete leaves both
        // the photo and its file in place.
        AndroidPhotoStore.remove(context, issue.photoRelativePath)
        // Cleared before the refresh for the same reason as in addIssuePhoto: issueFromServer
        // carries the row's photo path over, so the refreshed row keeps it null.
        dao.upsertIssue(issue.copy(photoRelativePath = null))
        refreshIssueDetail(client, issue)
    }

    /** Files on notes go straight to the service (not through the queue), then the detail is fetched again. */
    suspend fun addIssueNotePhoto(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, noteID: String, photoRelativePath: String) {
        val photo = photoFiles(listOf(photoRelativePath), "file").single()
        // A null attachment id uploads a new file on the note, while the replace methods below
        // pass an attachment id to put the new file in that one's place.
        client.uploadIssueNoteAttachment(remoteIssueID(issue), noteID, null, photo, csrfToken)
        refreshIssueDetail(client, issue)
    }

    suspend fun addIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        remoteNoteID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
        isImage: Boolean,
    ) {
        // A blank MIME type on an image becomes image/jpeg. A blank type on a non-image is sent
        // blank, and any non-blank type is sent as given. For example, ("", isImage = true) gives
        // image/jpeg and ("", isImage = false) gives "". readBytes throws if the file has gone.
        val file = MultipartFile("file", filename, mimeType.takeIf { it.isNotBlank() || !isImage } ?: "image/jpeg", File(localFilePath).readBytes())
        client.uploadIssueNoteAttachment(remoteIssueID(issue), remoteNoteID, null, file, csrfToken)
        refreshIssueDetail(client, issue)
    }

    suspend fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        noteID: String,
        attachmentID: String,
        photoRelativePath: String,
    ) {
        // Same upload as addIssueNotePhoto but with the attachment id, so the photo takes that
        // file's place on the note.
        val photo = photoFiles(listOf(photoRelativePath), "file").single()
        client.uploadIssueNoteAttachment(remoteIssueID(issue), noteID, attachmentID, photo, csrfToken)
        refreshIssueDetail(client, issue)
    }

    suspend fun replaceIssueNoteAttachment(
        client: MobileApiClient,
        csrfToken: String,
        issue: FieldIssueEntity,
        remoteNoteID: String,
        attachmentID: String,
        filename: String,
        mimeType: String,
        localFilePath: String,
    ) {
        // The MIME type is passed as given, with no image fallback, and readBytes throws if the
        // local file is missing, before any network call.
        val file = MultipartFile("file", filename, mimeType, File(localFilePath).readBytes())
        client.uploadIssueNoteAttachment(remoteIssueID(issue), remoteNoteID, attachmentID, file, csrfToken)
        refreshIssueDetail(client, issue)
    }

    suspend fun deleteIssueNoteAttachment(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, noteID: String, attachmentID: String) {
        client.deleteIssueNoteAttachment(remoteIssueID(issue), noteID, attachmentID, csrfToken)
        refreshIssueDetail(client, issue)
    }

    suspend fun addIssueFeedbackLink(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, payload: IssueFeedbackLinkPayload) =
        cacheIssueAnswer(client.addIssueFeedbackLink(remoteIssueID(issue), payload, csrfToken))

    suspend fun editIssueFeedbackLinkPerson(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, linkID: String, payload: IssueFeedbackLinkPayload) =
        cacheIssueAnswer(client.editIssueFeedbackLink(remoteIssueID(issue), linkID, payload, csrfToken))

    suspend fun updateIssueFeedbackStatus(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, linkID: String, status: String) =
        cacheIssueAnswer(client.setIssueFeedbackStatus(remoteIssueID(issue), linkID, IssueFeedbackStatusPayload(status), csrfToken))

    suspend fun deleteIssueFeedbackLink(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, linkID: String) =
        cacheIssueAnswer(client.deleteIssueFeedbackLink(remoteIssueID(issue), linkID, csrfToken))

    // All four reminder calls share one endpoint: a null action id targets the issue's own
    // reminder and an action id targets that action's reminder, while the word snooze or dismiss
    // picks the change.
    suspend fun snoozeIssueReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) =
        cacheIssueAnswer(client.changeIssueReminder(remoteIssueID(issue), null, "snooze", csrfToken))

    suspend fun dismissIssueReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity) =
        cacheIssueAnswer(client.changeIssueReminder(remoteIssueID(issue), null, "dismiss", csrfToken))

    suspend fun snoozeIssueActionReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) =
        cacheIssueAnswer(client.changeIssueReminder(remoteIssueID(issue), actionID, "snooze", csrfToken))

    suspend fun dismissIssueActionReminder(client: MobileApiClient, csrfToken: String, issue: FieldIssueEntity, actionID: String) =
        cacheIssueAnswer(client.changeIssueReminder(remoteIssueID(issue), actionID, "dismiss", csrfToken))

    // endregion

    // region Updates

    suspend fun queueUpdate(input: UpdateDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The row keeps area names as the input's pipe-separated text and joins parish ids with
        // commas. Items are stored as JSON only when there are some, so an update without items
        // has a null itemsJSON rather than an empty JSON list. hasPhoto follows whether a main
        // photo path was given.
        dao.upsertUpdate(
            FieldUpdateEntity(
                localID = localID,
                recordKind = input.recordKind.rawValue,
                summary = input.summary,
                notes = input.notes,
                areaScope = input.areaScope,
                areaNamesCSV = input.areaNamesCSV,
                areaParishIDsCSV = input.areaParishIDs.joinToString(","),
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                visibility = input.visibility,
                source = input.source,
                sourceDetail = input.sourceDetail,
                locationText = input.locationText.orEmpty(),
                latitude = input.latitude,
                longitude = input.longitude,
                referenceNumber = input.referenceNumber,
                reporterName = input.reporterName,
                reporterEmail = input.reporterEmail,
                reporterPhone = input.reporterPhone,
                reporterAddress = input.reporterAddress,
                reporterPreferredMethod = input.reporterPreferredMethod,
                reporterConsent = input.reporterConsent,
                contactRemoteID = input.contactID,
                wantsFeedback = input.wantsFeedback,
                publicSummary = input.publicSummary,
                photoRelativePath = input.photoRelativePath,
                hasPhoto = input.photoRelativePath != null,
                itemsJSON = input.items.takeIf { it.isNotEmpty() }?.let { json.encodeToString(it) },
                cachedPhotoPathsCSV = input.extraPhotoRelativePaths.joinToString(",").ifEmpty { null },
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // The job payload keeps lists as lists, and replay encodes each one to JSON text for its
        // form field. Empty area text gives an empty list: splitting "" yields one empty piece,
        // which the filter drops, while "North|South" gives two names.
        val payload = UpdateCreateOutboxPayload(
            clientSyncID = localID,
            recordKind = input.recordKind.rawValue,
            summary = input.summary,
            notes = input.notes,
            areaScope = input.areaScope,
            // Area names are stored pipe-separated, as FieldUpdateRecord reads them.
            areaNames = input.areaNamesCSV.split("|").filter { it.isNotEmpty() },
            visibility = input.visibility,
            publicSummary = input.publicSummary,
            source = input.source,
            sourceDetail = input.sourceDetail,
            referenceNumber = input.referenceNumber.orEmpty(),
            reporterName = input.reporterName,
            reporterEmail = input.reporterEmail,
            reporterPhone = input.reporterPhone,
            reporterAddress = input.reporterAddress,
            reporterPreferredMethod = input.reporterPreferredMethod,
            reporterConsent = input.reporterConsent,
            hasReporterDetails = input.hasReporterDetails,
            wantsFeedback = input.wantsFeedback,
            photoRelativePath = input.photoRelativePath.orEmpty(),
            capturedAt = timestamp,
            areaParishIDs = input.areaParishIDs,
            createdRoleAssignmentID = input.createdRoleAssignmentID,
            locationText = input.locationText,
            latitude = input.latitude,
            longitude = input.longitude,
            contactID = input.contactID,
            items = input.items,
            extraPhotoRelativePaths = input.extraPhotoRelativePaths,
        )
        queueJob(localID, KIND_UPDATE_CREATE, json.encodeToString(payload), timestamp)
        // Files wait on the update's localID exactly as an issue's files do in storeIssueCreate.
        input.attachments.forEach { selection ->
            queueAttachmentMutation(localID, PARENT_UPDATE, localID, null, null, null, selection, "create")
        }
    }

    suspend fun addUpdateLocalEntry(updateLocalID: String, payload: UpdateEntryPayload) {
        val timestamp = now()
        // A payload that already carries an id keeps it as the row id; otherwise a new UUID is
        // used. syncPending sends this id back as the entry's id, and blank follow-up fields are
        // stored as null here and sent as empty strings.
        dao.upsertUpdateLocalEntry(
            FieldUpdateLocalEntryEntity(
                id = payload.id ?: UUID.randomUUID().toString(),
                updateLocalID = updateLocalID,
                body = payload.body,
                followUpDate = payload.followUpDate.ifBlank { null },
                followUpKind = payload.followUpKind.ifBlank { null },
                followUpBasis = payload.followUpBasis.ifBlank { null },
                followUpBasisDate = payload.followUpBasisDate.ifBlank { null },
                createdAt = timestamp,
                updatedAt = timestamp,
            ),
        )
    }

    suspend fun updateByRemoteID(remoteID: String): FieldUpdateEntity? = dao.updateByRemoteID(remoteID)

    /** Stores the update's full detail (entries, items, links, files, history) in its row. */
    suspend fun refreshUpdateDetail(client: MobileApiClient, update: FieldUpdateEntity) {
        // As with issues, an update the service has not received yet returns here without a fetch.
        val remoteID = update.remoteID ?: return
        cacheFetchedUpdateDetail(client, remoteID)
    }

    /** Fetches the update's detail and stores it, taking its turn with the entries the sync sends. */
    private suspend fun cacheFetchedUpdateDetail(client: MobileApiClient, remoteID: String) =
        detailLock.withLock { cacheUpdateDetail(client.fetchUpdateDetail(remoteID).update) }

    private suspend fun cacheUpdateDetail(detail: RemoteUpdateDetail) {
        // Same round trip as cacheIssueDetail: the row found by server id keeps its localID and
        // its phone-only photo paths.
        dao.upsertUpdate(updateFromServer(dao.updateByRemoteID(detail.id), recordJson.encodeToJsonElement(detail).jsonObject))
    }

    /** The service's id of an update; edits of one it has not received yet wait for a sync. */
    private fun remoteUpdateID(update: FieldUpdateEntity): String =
        update.remoteID ?: error("Sync this record before changing it.")

    suspend fun editUpdate(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, payload: UpdateEditPayload) {
        // The service answers with the whole update detail, which replaces the row. remoteUpdateID
        // throws first when the update has not synced.
        cacheUpdateDetail(client.editUpdate(remoteUpdateID(update), payload, csrfToken).update)
    }

    /** The archived update leaves this phone's records; the service keeps it among the archived. */
    suspend fun archiveUpdate(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        client.archiveUpdate(remoteUpdateID(update), csrfToken)
        // Unlike archiveIssue, the row is deleted by its localID, and only after the service
        // accepted the archive.
        dao.deleteUpdate(update.localID)
    }

    /** Both records come back: the new issue, and the update that now links to it. */
    suspend fun createIssueFromUpdate(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        payload: CreateIssueFromUpdatePayload,
        itemID: String?,
    ) {
        // The returned issue is mapped against any row already holding its server id.
        val answer = client.createIssueFromUpdate(remoteUpdateID(update), itemID, payload, csrfToken)
        val issue = issueFromServer(dao.issueByRemoteID(answer.issue.id), recordJson.encodeToJsonElement(answer.issue).jsonObject)
        // The link back to the update is set on the mapped row, because issueFromServer takes
        // sourceUpdateLocalID and sourceUpdateItemID only from an existing row, and a new issue
        // has none. It uses the update's localID, as queued issues do.
        dao.upsertIssue(issue.copy(sourceUpdateLocalID = update.localID, sourceUpdateItemID = itemID))
        // The update's detail is stored after the issue, so its cached linked issues include the
        // new one.
        cacheUpdateDetail(answer.update)
    }

    suspend fun linkExistingIssueToUpdate(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, issueID: String, itemID: String?) {
        // A null item id is sent as an empty string, which links the issue to the update as a
        // whole.
        cacheUpdateDetail(client.linkExistingIssueToUpdate(remoteUpdateID(update), LinkExistingIssuePayload(issueID, itemID.orEmpty()), csrfToken).update)
    }

    /** The update as the service now holds it, stored here too, for opening a record linked from elsewhere. */
    suspend fun fetchUpdateDetailForNavigation(client: MobileApiClient, remoteID: String): FieldUpdateEntity {
        cacheFetchedUpdateDetail(client, remoteID)
        // The fetched detail was stored by server id, so the row is read back the same way.
        // Finding nothing after a successful fetch throws rather than handing the screen a null.
        return dao.updateByRemoteID(remoteID) ?: error("The record could not be stored on this phone.")
    }

    suspend fun setUpdateReference(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, referenceNumber: String?) {
        // The answer is not cached here. Only the reference and updatedAt are patched, by localID,
        // and a null reference is stored as an empty string.
        client.setUpdateReference(remoteUpdateID(update), referenceNumber.orEmpty(), csrfToken)
        dao.updateUpdateReference(update.localID, referenceNumber.orEmpty(), now())
    }

    suspend fun setResidentStatus(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, status: String) {
        client.setResidentStatus(remoteUpdateID(update), MobileUpdateStatusPayload(status), csrfToken)
        // As with the reference, only the resident status and updatedAt are patched locally, and
        // the service's answer is not stored.
        dao.updateResidentStatus(update.localID, status, now())
    }

    suspend fun setUpdatePrimaryContact(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, contactID: String) {
        cacheUpdateDetail(client.setUpdatePrimaryContact(remoteUpdateID(update), MobileUpdateContactPayload(contactID), csrfToken).update)
    }

    suspend fun clearUpdatePrimaryContact(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        cacheUpdateDetail(client.clearUpdatePrimaryContact(remoteUpdateID(update), csrfToken).update)
    }

    suspend fun linkUpdateContact(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, contactID: String) {
        cacheUpdateDetail(client.linkUpdateContact(remoteUpdateID(update), MobileUpdateContactPayload(contactID), csrfToken).update)
    }

    suspend fun unlinkUpdateContact(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, contactID: String) {
        cacheUpdateDetail(client.unlinkUpdateContact(remoteUpdateID(update), contactID, csrfToken).update)
    }

    /** The photo is sent at once; the phone keeps its copy as the update's photo. */
    suspend fun addUpdatePhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, photoRelativePath: String) {
        // The part takes photoFiles' default name, photos, unlike the issue uploads, which use
        // file. A missing file throws with a message before any call is made.
        val photo = photoFiles(listOf(photoRelativePath)).singleOrNull() ?: error("The photo is no longer on this phone.")
        cacheUpdateDetail(client.addUpdatePhoto(remoteUpdateID(update), photo, csrfToken).update)
        // The row is read again by server id because cacheUpdateDetail has just replaced it.
        // Copying the caller's older update here would undo the stored detail.
        dao.updateByRemoteID(remoteUpdateID(update))?.let { dao.upsertUpdate(it.copy(photoRelativePath = photoRelativePath)) }
    }

    suspend fun removeUpdatePhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        cacheUpdateDetail(client.removeUpdatePhoto(remoteUpdateID(update), csrfToken).update)
        dao.updateByRemoteID(remoteUpdateID(update))?.let { dao.upsertUpdate(it.copy(photoRelativePath = null)) }
        // The local file is removed only after the service has dropped the photo and the row has
        // been cleared.
        AndroidPhotoStore.remove(context, update.photoRelativePath)
    }

    suspend fun editUpdateEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, payload: UpdateEntryPayload) {
        cacheUpdateDetail(client.editUpdateEntry(remoteUpdateID(update), entryID, payload, csrfToken).update)
    }

    suspend fun addUpdateEntryPhoto(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String, photoRelativePath: String) {
        val photo = photoFiles(listOf(photoRelativePath), "file").singleOrNull() ?: error("The photo is no longer on this phone.")
        val updateID = remoteUpdateID(update)
        // Entry files go through the generic upload, with the update as root, no context and the
        // entry as parent. The answer carries no detail, so the whole update is fetched again,
        // under detailLock.
        client.uploadAttachment(client.attachmentParentPath(PARENT_UPDATE_ENTRY, updateID, null, entryID), null, UUID.randomUUID().toString(), photo, csrfToken)
        cacheFetchedUpdateDetail(client, updateID)
    }

    suspend fun deleteUpdateEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, entryID: String) {
        cacheUpdateDetail(client.deleteUpdateEntry(remoteUpdateID(update), entryID, csrfToken).update)
    }

    suspend fun addUpdateItem(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, payload: UpdateItemPayload) {
        cacheUpdateDetail(client.addUpdateItem(remoteUpdateID(update), payload, csrfToken).update)
    }

    suspend fun editUpdateItem(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String, payload: UpdateItemPayload) {
        cacheUpdateDetail(client.editUpdateItem(remoteUpdateID(update), itemID, payload, csrfToken).update)
    }

    suspend fun deleteUpdateItem(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String) {
        cacheUpdateDetail(client.deleteUpdateItem(remoteUpdateID(update), itemID, csrfToken).update)
    }

    suspend fun addUpdateActionEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String, payload: UpdateEntryPayload) {
        cacheUpdateDetail(client.addUpdateActionEntry(remoteUpdateID(update), itemID, payload, csrfToken).update)
    }

    suspend fun editUpdateActionEntry(
        client: MobileApiClient,
        csrfToken: String,
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        body: String,
        followUpDate: String?,
    ) {
        // Only the id, the body and the follow-up date are set, so any follow-up kind or basis
        // comes from UpdateEntryPayload's own defaults.
        val payload = UpdateEntryPayload(id = entryID, body = body, followUpDate = followUpDate.orEmpty())
        cacheUpdateDetail(client.editUpdateActionEntry(remoteUpdateID(update), itemID, entryID, payload, csrfToken).update)
    }

    suspend fun deleteUpdateActionEntry(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String, entryID: String) {
        cacheUpdateDetail(client.deleteUpdateActionEntry(remoteUpdateID(update), itemID, entryID, csrfToken).update)
    }

    // As with issues: a null item id targets the update's own reminder and an item id that item's,
    // while the word picks snooze or dismiss.
    suspend fun snoozeUpdateReminder(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        cacheUpdateDetail(client.changeUpdateReminder(remoteUpdateID(update), null, "snooze", csrfToken).update)
    }

    suspend fun dismissUpdateReminder(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity) {
        cacheUpdateDetail(client.changeUpdateReminder(remoteUpdateID(update), null, "dismiss", csrfToken).update)
    }

    suspend fun snoozeUpdateItemReminder(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String) {
        cacheUpdateDetail(client.changeUpdateReminder(remoteUpdateID(update), itemID, "snooze", csrfToken).update)
    }

    suspend fun dismissUpdateItemReminder(client: MobileApiClient, csrfToken: String, update: FieldUpdateEntity, itemID: String) {
        cacheUpdateDetail(client.changeUpdateReminder(remoteUpdateID(update), itemID, "dismiss", csrfToken).update)
    }

    // endregion

    // region Notebooks

    suspend fun queueNotebook(input: NotebookDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The note counts as affecting an area when any one of its sections does.
        val hasAreaImpact = input.sections.any { it.hasAreaImpact }
        // Every section body joined by a blank line: sections with bodies "A" and "B" give
        // "A\n\nB". The same text is sent as the note's body.
        val body = input.sections.joinToString("\n\n") { it.body }
        val notebook = FieldNotebookEntity(
            localID = localID,
            createdRoleAssignmentID = input.createdRoleAssignmentID,
            createdRoleLabel = input.createdRoleLabel,
            hasAreaImpact = hasAreaImpact,
            sectionsJSON = json.encodeToString(input.sections),
            title = input.title,
            body = body,
            createdAt = timestamp,
            updatedAt = timestamp,
            syncState = SyncState.Queued.rawValue,
        )
        // The localID is used as both the record id and the client sync id, so replay finds the
        // row by the first and the service can match the note by the second.
        val payload = NotebookCreateOutboxPayload(
            localRecordID = localID,
            clientSyncID = localID,
            capturedAt = timestamp,
            title = input.title,
            body = body,
            createdRoleAssignmentID = input.createdRoleAssignmentID,
            hasAreaImpact = hasAreaImpact,
            sections = input.sections.map { MobileNoteSectionPayload(it.id, it.heading, it.body, it.hasAreaImpact) },
        )
        // Row and job go to the DAO in one call, so they are written as a pair, and the job id is
        // the notebook's localID.
        dao.queueNotebook(notebook, OutboxJobEntity(localID, KIND_NOTEBOOK_CREATE, json.encodeToString(payload), timestamp))
    }

    /** Sends the edit to the service and keeps the note as the service answers it. */
    suspend fun updateNotebook(client: MobileApiClient, csrfToken: String, notebook: FieldNotebookEntity, input: NotebookDraftInput) {
        // The payload is built as at create time, keeping the notebook's localID as its client
        // sync id.
        val payload = MobileNotePayload(
            clientSyncId = notebook.localID,
            createdRoleAssignmentId = notebook.createdRoleAssignmentID,
            title = input.title,
            body = input.sections.joinToString("\n\n") { it.body },
            hasAreaImpact = input.sections.any { it.hasAreaImpact },
            sections = input.sections.map { MobileNoteSectionPayload(it.id, it.heading, it.body, it.hasAreaImpact) },
        )
        // notebookRemoteID may run a whole sync first; the service then answers with the saved
        // note.
        val note = client.updateNotebook(notebookRemoteID(client, csrfToken, notebook), payload, csrfToken).note
        // The row is read again by localID because the sync inside notebookRemoteID may have
        // rewritten it since the caller read it.
        dao.upsertNotebook(notebookFromServer(dao.notebookByLocalID(notebook.localID), note))
    }

    suspend fun deleteNotebook(client: MobileApiClient, csrfToken: String, notebook: FieldNotebookEntity) {
        client.deleteNotebook(notebookRemoteID(client, csrfToken, notebook), csrfToken)
        // The local row goes only after the service delete has returned.
        dao.deleteNotebook(notebook.localID)
    }

    /**
     * The service's id of the note; a note still queued is sent first, so an edit or delete of it
     * reaches the service instead of leaving a second copy to be created later.
     */
    private suspend fun notebookRemoteID(client: MobileApiClient, csrfToken: String, notebook: FieldNotebookEntity): String =
        notebook.remoteID
            ?: run {
                // This sends everything queued on the phone, not only this note; a failure of the
                // note's own job leaves remoteID null, and the throw below follows.
                syncPending(client, csrfToken)
                // Re-read because the sync just marked the row synced in place, while the caller's
                // copy still lacks the server id.
                dao.notebookByLocalID(notebook.localID)?.remoteID
            }
            ?: throw IllegalStateException("This note has not reached the service yet. Try again when online.")

    // endregion

    // region Meetings

    /**
     * Stores meetings the server returned; a meeting already cached keeps its localID and its
     * reminder choice, which only this phone knows.
     */
    suspend fun cacheMeetings(meetings: List<RemoteMeeting>) {
        // Each meeting is looked up by server id and upserted one at a time.
        meetings.forEach { meeting -> dao.upsertMeeting(meetingFromServer(dao.meetingByRemoteID(meeting.id), meeting)) }
    }

    // A meeting first seen here takes its server id as its localID, and its reminder starts off.
    // The whole server meeting is kept as JSON, and a missing updatedAt falls back to the current
    // time.
    private fun meetingFromServer(existing: FieldMeetingEntity?, meeting: RemoteMeeting) = FieldMeetingEntity(
        localID = existing?.localID ?: meeting.id,
        remoteID = meeting.id,
        clientSyncID = meeting.clientSyncId,
        createdRoleAssignmentID = meeting.createdRoleAssignmentId,
        createdRoleLabel = meeting.createdRoleLabel,
        parishID = meeting.parishId,
        parishName = meeting.parishName.orEmpty(),
        title = meeting.title,
        meetingDate = meeting.meetingDate,
        startTimeText = meeting.startTimeText,
        endTimeText = meeting.endTimeText,
        location = meeting.location,
        groupLabel = meeting.groupLabel,
        agendaItemCount = meeting.agendaItemCount,
        reminderEnabled = existing?.reminderEnabled ?: false,
        meetingJSON = json.encodeToString(meeting),
        updatedAt = meeting.updatedAt ?: now(),
    )

    suspend fun setMeetingReminder(remoteID: String, enabled: Boolean) {
        // An unknown server id changes nothing.
        val meeting = dao.meetingByRemoteID(remoteID) ?: return
        dao.upsertMeeting(meeting.copy(reminderEnabled = enabled))
    }

    // endregion

    // region Division walks

    suspend fun queueDivisionWalk(input: DivisionWalkDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The row and the queued create share one new localID, which is also the walk's client
        // sync id.
        dao.upsertDivisionWalk(divisionWalkEntity(localID, null, input, timestamp, timestamp))
        queueDivisionWalkCreate(localID, input, timestamp)
    }

    /**
     * A walk the server has not seen yet only has its queued create rewritten (same job id); a
     * synced walk gets an update job.
     */
    suspend fun updateDivisionWalk(walk: FieldDivisionWalkEntity, input: DivisionWalkDraftInput) {
        val timestamp = now()
        // The row is rewritten as Queued whether or not it has synced, so SyncBatch defers pulled
        // changes to it until the queued job has gone through.
        dao.upsertDivisionWalk(divisionWalkEntity(walk.localID, walk.remoteID, input, walk.createdAt, timestamp))
        val remoteID = walk.remoteID
        if (remoteID == null) {
            // queueDivisionWalkCreate reuses the localID as the job id, so the pending create is
            // rewritten rather than duplicated.
            queueDivisionWalkCreate(walk.localID, input, timestamp)
        } else {
            // Each edit of a synced walk gets its own UUID job carrying the whole walk, so every
            // edit is replayed in order. In this payload the clientSyncId field carries the walk's
            // remote id.
            val payload = DivisionWalkUpdateOutboxPayload(walk.localID, remoteID, divisionWalkPayload(remoteID, input))
            queueJob(UUID.randomUUID().toString(), KIND_DIVISION_WALK_UPDATE, json.encodeToString(payload), timestamp)
        }
    }

    /**
     * Deletes the walk on the service, then on the phone; a walk still queued is sent first, so
     * the service does not create it again later.
     */
    suspend fun deleteDivisionWalk(client: MobileApiClient, csrfToken: String, walk: FieldDivisionWalkEntity) {
        // Same resolution as notebookRemoteID: a walk without a server id triggers a full sync,
        // and the row is read again before the error is thrown.
        val remoteID = walk.remoteID
            ?: run {
                syncPending(client, csrfToken)
                dao.divisionWalkByLocalID(walk.localID)?.remoteID
            }
            ?: throw IllegalStateException("This walk has not reached the service yet. Try again when online.")
        client.deleteDivisionWalk(remoteID, csrfToken)
        // The local row goes only after the service has deleted the walk.
        dao.deleteDivisionWalk(walk.localID)
    }

    private suspend fun queueDivisionWalkCreate(localID: String, input: DivisionWalkDraftInput, timestamp: String) {
        // The localID serves as both the job id and the client sync id inside the walk payload.
        val payload = DivisionWalkCreateOutboxPayload(localID, divisionWalkPayload(localID, input))
        queueJob(localID, KIND_DIVISION_WALK_CREATE, json.encodeToString(payload), timestamp)
    }

    // Every row built here is Queued and uses its localID as its client sync id, and road section
    // ids are joined with commas.
    private fun divisionWalkEntity(
        localID: String,
        remoteID: String?,
        input: DivisionWalkDraftInput,
        createdAt: String,
        updatedAt: String,
    ) = FieldDivisionWalkEntity(
        localID = localID,
        remoteID = remoteID,
        clientSyncID = localID,
        createdRoleAssignmentID = input.createdRoleAssignmentID,
        createdRoleLabel = input.createdRoleLabel,
        parishID = input.parishID,
        parishName = input.parishName,
        roadName = input.roadName,
        walkedOn = input.walkedOn,
        notes = input.notes,
        locationText = input.locationText,
        latitude = input.latitude,
        longitude = input.longitude,
        roadSectionIDsCSV = input.roadSectionIDs.joinToString(","),
        manualMiles = input.manualMiles,
        coverageNote = input.coverageNote,
        createdAt = createdAt,
        updatedAt = updatedAt,
        syncState = SyncState.Queued.rawValue,
    )

    private fun divisionWalkPayload(clientSyncID: String, input: DivisionWalkDraftInput) = DivisionWalkPayload(
        clientSyncId = clientSyncID,
        roadName = input.roadName,
        walkedOn = input.walkedOn,
        parishId = input.parishID,
        roadSectionIds = input.roadSectionIDs,
        notes = input.notes,
        locationText = input.locationText,
        latitude = input.latitude,
        longitude = input.longitude,
        manualMiles = input.manualMiles,
        coverageNote = input.coverageNote,
    )

    // endregion

    // region Member funds

    suspend fun queueMemberFund(input: MemberFundDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The row takes its localID as its client sync id, and its totals start from the input
        // alone until the service answers with its own.
        dao.upsertMemberFund(
            FieldMemberFundEntity(
                localID = localID,
                clientSyncID = localID,
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                createdRoleLabel = input.createdRoleLabel,
                name = input.name,
                financialYear = input.financialYear,
                startsOn = input.startsOn,
                endsOn = input.endsOn,
                startingAmountPence = input.startingAmountPence,
                rules = input.rules,
                notes = input.notes,
                // Nothing is allocated yet, so the whole starting amount remains.
                remainingPence = input.startingAmountPence,
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // The job carries the localID, so replay can update this row after the create is answered.
        val payload = MemberFundCreateOutboxPayload(
            localRecordID = localID,
            payload = MemberFundPayload(
                clientSyncId = localID,
                name = input.name,
                financialYear = input.financialYear,
                startsOn = input.startsOn,
                endsOn = input.endsOn,
                startingAmountPence = input.startingAmountPence,
                rules = input.rules,
                notes = input.notes,
            ),
        )
        queueJob(localID, KIND_MEMBER_FUND_CREATE, json.encodeToString(payload), timestamp)
    }

    /**
     * The fund may not be synced yet, so the job carries the fund's localID and the sync fills in
     * its server id.
     */
    internal suspend fun queueMemberFundAllocation(fund: FieldMemberFundEntity, input: MemberFundAllocationDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The allocation holds the fund's localID, which never changes, alongside its remoteID,
        // which is null while the fund's own create is still queued.
        dao.upsertMemberFundAllocation(
            FieldMemberFundAllocationEntity(
                localID = localID,
                clientSyncID = localID,
                fundLocalID = fund.localID,
                fundRemoteID = fund.remoteID,
                recipient = input.recipient,
                purpose = input.purpose,
                allocationDate = input.allocationDate,
                amountPence = input.amountPence,
                status = input.status,
                notes = input.notes,
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // An unsynced fund gives an empty fundId here; at replay the fund is read again by
        // fundLocalID and its server id is put into the payload.
        val payload = MemberFundAllocationCreateOutboxPayload(
            localRecordID = localID,
            fundLocalID = fund.localID,
            payload = MemberFundAllocationPayload(
                clientSyncId = localID,
                fundId = fund.remoteID.orEmpty(),
                recipient = input.recipient,
                purpose = input.purpose,
                allocationDate = input.allocationDate,
                amountPence = input.amountPence,
                status = input.status,
                notes = input.notes,
            ),
        )
        queueJob(localID, KIND_MEMBER_FUND_ALLOCATION_CREATE, json.encodeToString(payload), timestamp)
    }

    /**
     * Edits, archiving and deleting an allocation go to the service at once (they take the client),
     * so they need the fund and allocation to have reached it; the answer is stored back.
     */
    suspend fun updateMemberFund(client: MobileApiClient, csrfToken: String, fund: FieldMemberFundEntity, input: MemberFundDraftInput) {
        val fundID = fund.remoteID ?: error("Sync this fund before changing it.")
        // A fund first seen from the service may have no client sync id of its own, so its localID
        // goes in its place.
        val payload = MemberFundPayload(
            clientSyncId = fund.clientSyncID ?: fund.localID,
            name = input.name,
            financialYear = input.financialYear,
            startsOn = input.startsOn,
            endsOn = input.endsOn,
            startingAmountPence = input.startingAmountPence,
            rules = input.rules,
            notes = input.notes,
        )
        // memberFundFromServer keeps the row's localID and replaces the totals with those the
        // service computed.
        dao.upsertMemberFund(memberFundFromServer(fund, client.updateMemberFund(fundID, payload, csrfToken).memberFund))
    }

    suspend fun archiveMemberFund(client: MobileApiClient, csrfToken: String, fund: FieldMemberFundEntity) {
        val fundID = fund.remoteID ?: error("Sync this fund before changing it.")
        // An archived fund stays on the phone with the archivedAt the answer carries, unlike an
        // archived issue or update, whose row is deleted.
        dao.upsertMemberFund(memberFundFromServer(fund, client.archiveMemberFund(fundID, csrfToken).memberFund))
    }

    internal suspend fun updateMemberFundAllocation(
        client: MobileApiClient,
        csrfToken: String,
        fund: FieldMemberFundEntity,
        allocation: FieldMemberFundAllocationEntity,
        input: MemberFundAllocationDraftInput,
    ) {
        val fundID = fund.remoteID ?: error("Sync this fund before changing it.")
        val allocationID = allocation.remoteID ?: error("Sync this allocation before changing it.")
        // The payload always names the fund by its server id, so an allocation can move only
        // between synced funds.
        val payload = MemberFundAllocationPayload(
            clientSyncId = allocation.clientSyncID ?: allocation.localID,
            fundId = fundID,
            recipient = input.recipient,
            purpose = input.purpose,
            allocationDate = input.allocationDate,
            amountPence = input.amountPence,
            status = input.status,
            notes = input.notes,
        )
        // The answer carries both the fund, with totals recomputed, and the allocation; both rows
        // are replaced.
        val answer = client.updateMemberFundAllocation(fundID, allocationID, payload, csrfToken)
        dao.upsertMemberFund(memberFundFromServer(fund, answer.memberFund))
        dao.upsertMemberFundAllocation(allocationFromServer(allocation, answer.allocation, fund.localID))
    }

    suspend fun deleteMemberFundAllocation(
        client: MobileApiClient,
        csrfToken: String,
        fund: FieldMemberFundEntity,
        allocation: FieldMemberFundAllocationEntity,
    ) {
        val fundID = fund.remoteID ?: error("Sync this fund before changing it.")
        val allocationID = allocation.remoteID ?: error("Sync this allocation before changing it.")
        // The fund's new totals come back with the delete, and the allocation row goes only after
        // that call returns.
        dao.upsertMemberFund(memberFundFromServer(fund, client.deleteMemberFundAllocation(fundID, allocationID, csrfToken).memberFund))
        dao.deleteMemberFundAllocation(allocation.localID)
    }

    // endregion

    // region Expenses

    suspend fun queueExpense(input: ExpenseDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // Receipt paths stay on the phone as comma-joined text, null when there are none, and
        // their count is shown until the service gives its own attachment count.
        dao.upsertExpense(
            FieldExpenseEntity(
                localID = localID,
                clientSyncID = localID,
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                createdRoleLabel = input.createdRoleLabel,
                expenseDate = input.expenseDate,
                category = input.category,
                amountPence = input.amountPence,
                payee = input.payee,
                purpose = input.purpose,
                location = input.location,
                notes = input.notes,
                receiptPhotoPathsCSV = input.receiptPhotoPaths.joinToString(",").ifEmpty { null },
                attachmentCount = input.receiptPhotoPaths.size,
                createdAt = timestamp,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // Receipt paths travel outside ExpensePayload because replay sends them as files of the
        // multipart create, named receipts.
        val payload = ExpenseCreateOutboxPayload(
            localRecordID = localID,
            payload = ExpensePayload(
                clientSyncId = localID,
                expenseDate = input.expenseDate,
                category = input.category,
                amountPence = input.amountPence,
                payee = input.payee,
                purpose = input.purpose,
                location = input.location,
                notes = input.notes,
            ),
            receiptPhotoPaths = input.receiptPhotoPaths,
        )
        queueJob(localID, KIND_EXPENSE_CREATE, json.encodeToString(payload), timestamp)
    }

    /**
     * An edit goes to the service at once (it takes the client), so the expense must have reached
     * it; the receipts stay as they are and the answer is stored back.
     */
    suspend fun updateExpense(client: MobileApiClient, csrfToken: String, expense: FieldExpenseEntity, input: ExpenseDraftInput) {
        val expenseID = expense.remoteID ?: error("Sync this expense before changing it.")
        // Receipts are not part of the edit payload; expenseFromServer keeps the row's receipt
        // paths as they were.
        val payload = ExpensePayload(
            clientSyncId = expense.clientSyncID ?: expense.localID,
            expenseDate = input.expenseDate,
            category = input.category,
            amountPence = input.amountPence,
            payee = input.payee,
            purpose = input.purpose,
            location = input.location,
            notes = input.notes,
        )
        dao.upsertExpense(expenseFromServer(expense, client.updateExpense(expenseID, payload, csrfToken).expense))
    }

    suspend fun archiveExpense(client: MobileApiClient, csrfToken: String, expense: FieldExpenseEntity) {
        val expenseID = expense.remoteID ?: error("Sync this expense before changing it.")
        // Like a fund, an archived expense stays on the phone with its archivedAt set.
        dao.upsertExpense(expenseFromServer(expense, client.archiveExpense(expenseID, csrfToken).expense))
    }

    // endregion

    // region Responsibilities

    suspend fun queueResponsibility(input: ResponsibilityDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // The row has no createdAt; updatedAt and the Queued state are all the timing it keeps
        // until the create is answered.
        dao.upsertResponsibility(
            FieldResponsibilityEntity(
                localID = localID,
                clientSyncID = localID,
                createdRoleAssignmentID = input.createdRoleAssignmentID,
                title = input.title,
                responsibilityType = input.type,
                summary = input.summary,
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        val payload = ResponsibilityCreateOutboxPayload(
            localRecordID = localID,
            payload = ResponsibilityCreatePayload(localID, input.title, input.type, input.summary, input.createdRoleAssignmentID),
        )
        queueJob(localID, KIND_RESPONSIBILITY_CREATE, json.encodeToString(payload), timestamp)
    }

    /** The edit is sent at once (the service keeps the responsibility's parts) and then stored. */
    suspend fun updateResponsibility(
        client: MobileApiClient,
        csrfToken: String,
        responsibility: FieldResponsibilityEntity,
        input: ResponsibilityDraftInput,
    ) {
        val responsibilityID = responsibility.remoteID ?: error("Sync this responsibility before changing it.")
        // The positional fields are client sync id, title, type, summary and role assignment, and
        // the role is kept from the row rather than taken from the input.
        val payload = ResponsibilityCreatePayload(
            responsibility.clientSyncID ?: responsibility.localID, input.title, input.type, input.summary, responsibility.createdRoleAssignmentID,
        )
        val saved = client.updateResponsibility(responsibilityID, payload, csrfToken).responsibility
        // Only title, type and summary are taken from the answer, with a null description stored
        // as an empty summary; the cached parts the row holds are left alone.
        dao.upsertResponsibility(
            responsibility.copy(title = saved.title, responsibilityType = saved.type, summary = saved.description.orEmpty(), updatedAt = now()),
        )
    }

    /**
     * The service keeps an archived responsibility; the phone lists only live ones, so the row
     * goes (rows not yet synced have no remoteID and stay).
     */
    suspend fun archiveResponsibility(client: MobileApiClient, csrfToken: String, responsibility: FieldResponsibilityEntity) {
        val responsibilityID = responsibility.remoteID ?: error("Sync this responsibility before changing it.")
        client.archiveResponsibility(responsibilityID, csrfToken)
        // The list passed is every other remote id the phone holds, so the one synced row left out
        // of it is this responsibility.
        dao.deleteSyncedResponsibilitiesNotIn(dao.responsibilities().mapNotNull { it.remoteID } - responsibilityID)
    }

    suspend fun queueResponsibilityScope(
        responsibility: FieldResponsibilityEntity,
        parent: FieldResponsibilityScopeEntity?,
        title: String,
    ) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // Scopes made here are always of type workstream. A parent scope that has not synced yet
        // gives a null parentRemoteID, both in the row and in the job.
        dao.upsertResponsibilityScope(
            FieldResponsibilityScopeEntity(
                localID = localID,
                clientSyncID = localID,
                responsibilityLocalID = responsibility.localID,
                parentRemoteID = parent?.remoteID,
                title = title,
                scopeType = "workstream",
                updatedAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        val payload = ResponsibilityScopeCreateOutboxPayload(
            localRecordID = localID,
            responsibilityLocalID = responsibility.localID,
            payload = ResponsibilityScopeCreatePayload(localID, title, parent?.remoteID),
        )
        queueJob(localID, KIND_RESPONSIBILITY_SCOPE_CREATE, json.encodeToString(payload), timestamp)
    }

    suspend fun queueResponsibilityUpdate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        type: String,
        title: String,
        body: String,
    ) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // A scope not synced yet is named by its localID. At replay scopeRemoteID swaps in the
        // server id, and the row's scopeRemoteID is rewritten then too.
        val scopeID = scope.remoteID ?: scope.localID
        dao.upsertResponsibilityUpdate(
            FieldResponsibilityUpdateEntity(
                localID = localID,
                responsibilityLocalID = responsibility.localID,
                scopeRemoteID = scopeID,
                updateType = type,
                title = title,
                body = body,
                occurredAt = timestamp,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        val payload = ResponsibilityUpdateCreateOutboxPayload(
            localRecordID = localID,
            responsibilityLocalID = responsibility.localID,
            payload = ResponsibilityUpdateCreatePayload(localID, scopeID, type, title, body),
        )
        queueJob(localID, KIND_RESPONSIBILITY_UPDATE_CREATE, json.encodeToString(payload), timestamp)
    }

    suspend fun queueResponsibilityAction(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String?,
        waitingOn: String,
    ) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        val scopeID = scope.remoteID ?: scope.localID
        // A blank waiting-on text is stored as null, both in the row and in the job payload.
        dao.upsertResponsibilityAction(
            FieldResponsibilityActionEntity(
                localID = localID,
                clientSyncID = localID,
                responsibilityLocalID = responsibility.localID,
                scopeRemoteID = scopeID,
                title = title,
                dueDate = dueDate,
                waitingOn = waitingOn.ifBlank { null },
                syncState = SyncState.Queued.rawValue,
            ),
        )
        // The responsibility's remoteID may still be null here; replay sets recordId from the row
        // read at send time.
        val payload = ResponsibilityActionCreateOutboxPayload(
            localRecordID = localID,
            responsibilityLocalID = responsibility.localID,
            payload = ResponsibilityActionCreatePayload(localID, title, dueDate, waitingOn.ifBlank { null }, scopeID, responsibility.remoteID),
        )
        queueJob(localID, KIND_RESPONSIBILITY_ACTION_CREATE, json.encodeToString(payload), timestamp)
    }

    suspend fun queueResponsibilityKeyDate(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        title: String,
        dueDate: String,
        recurrence: String,
    ) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        // Same scope rule as updates and actions: the localID is used until the scope has a server
        // id.
        val scopeID = scope.remoteID ?: scope.localID
        dao.upsertResponsibilityKeyDate(
            FieldResponsibilityKeyDateEntity(
                localID = localID,
                responsibilityLocalID = responsibility.localID,
                scopeRemoteID = scopeID,
                title = title,
                dueDate = dueDate,
                recurrence = recurrence,
                syncState = SyncState.Queued.rawValue,
            ),
        )
        val payload = ResponsibilityKeyDateCreateOutboxPayload(
            localRecordID = localID,
            responsibilityLocalID = responsibility.localID,
            payload = ResponsibilityKeyDateCreatePayload(localID, scopeID, title, dueDate, recurrence),
        )
        queueJob(localID, KIND_RESPONSIBILITY_KEY_DATE_CREATE, json.encodeToString(payload), timestamp)
    }

    suspend fun queueResponsibilityActionCompletion(
        responsibility: FieldResponsibilityEntity,
        action: FieldResponsibilityActionEntity,
    ) {
        val timestamp = now()
        // The screen's copy may predate the sync that gave the action its remote id, so the row is read again.
        val current = actionLock.withLock {
            (dao.responsibilityActionByLocalID(action.localID) ?: action)
                .also { dao.upsertResponsibilityAction(it.copy(status = "done", syncState = SyncState.Queued.rawValue)) }
        }
        // actionRemoteID falls back to the localID while the action's create is unanswered. At
        // replay the row's remoteID, read at send time, wins over whatever was stored here.
        val payload = ResponsibilityActionCompleteOutboxPayload(
            responsibilityLocalID = responsibility.localID,
            actionLocalID = current.localID,
            actionRemoteID = current.remoteID ?: current.localID,
        )
        // A fresh job id keeps this job from overwriting the action's own create job, whose id is
        // the action's localID.
        queueJob(UUID.randomUUID().toString(), KIND_RESPONSIBILITY_ACTION_COMPLETE, json.encodeToString(payload), timestamp)
    }

    // endregion

    // region Civic progress

    suspend fun queueCivicProgressAcknowledgement(milestoneIDs: List<String>) {
        val payload = CivicProgressAcknowledgementPayload(milestoneIDs)
        // No local row is written; a fresh job id means each acknowledgement is sent as its own
        // job.
        queueJob(UUID.randomUUID().toString(), KIND_CIVIC_PROGRESS_ACKNOWLEDGEMENT, json.encodeToString(payload), now())
    }

    // endregion

    // region Contacts

    /**
     * A contact made offline gets its client sync ID as its id until the server returns its own.
     */
    suspend fun createLocalContact(payload: MobileContactPayload): RemoteContact = contactLock.withLock {
        // A blank client sync ID gets a new UUID, which then serves as the contact's id, its
        // client sync ID and the id inside the queued create.
        val clientSyncID = payload.clientSyncID.ifBlank { UUID.randomUUID().toString() }
        val contact = contactFrom(clientSyncID, payload.copy(clientSyncID = clientSyncID))
        val directory = contactDirectoryState.value
        // Directory and queue are written in one call, so the new contact is never shown without
        // its queued create.
        saveContactDirectory(
            directory.copy(contacts = directory.contacts + contact),
            pendingContactMutations() + QueuedContactMutation("create", contact, payload.copy(clientSyncID = clientSyncID)),
        )
        contact
    }

    /**
     * Editing a contact whose create is still queued rewrites that create instead, since the server
     * cannot update what it has not received. A screen may still hold the client sync ID of a
     * contact that has synced since, so the contact is found by either.
     */
    suspend fun editLocalContact(heldID: String, payload: MobileContactPayload) = contactLock.withLock {
        val directory = contactDirectoryState.value
        // Matching on either field lets a screen that still holds a client sync ID find a contact
        // that has since taken a server id. For example, held "c1" finds the contact with id "42"
        // and clientSyncID "c1", so id becomes "42".
        val existing = directory.contacts.firstOrNull { it.id == heldID || it.clientSyncID == heldID }
        val id = existing?.id ?: heldID
        // The contact keeps the client sync ID it already had; the one in the edit's payload is
        // not taken over.
        val contact = contactFrom(id, payload).copy(clientSyncID = existing?.clientSyncID)
        val pending = pendingContactMutations()
        val queuedCreate = pending.firstOrNull { it.operation == "create" && it.contact.id == id }
        val mutations = if (queuedCreate != null) {
            // The queued create is swapped in place, keeping its position in the queue, and its
            // payload carries the contact's current id as its client sync ID.
            pending.map { if (it === queuedCreate) it.copy(contact = contact, payload = payload.copy(clientSyncID = id)) else it }
        } else {
            // A contact the service already holds gets an update queued after any earlier changes,
            // so they replay in the order made.
            pending + QueuedContactMutation("update", contact, payload)
        }
        // If no contact in the directory matched, the list is left unchanged, but the update is
        // still queued under the held id.
        saveContactDirectory(directory.copy(contacts = directory.contacts.map { if (it.id == id) contact else it }), mutations)
    }

    /**
     * Deleting a contact that was never sent just drops its queued changes.
     */
    suspend fun deleteLocalContact(heldContact: RemoteContact) = contactLock.withLock {
        val directory = contactDirectoryState.value
        // Found by id or client sync ID as in editLocalContact; when the directory no longer holds
        // it, the screen's copy is used.
        val contact = directory.contacts.firstOrNull { it.id == heldContact.id || it.clientSyncID == heldContact.id } ?: heldContact
        val pending = pendingContactMutations()
        val wasQueuedCreate = pending.any { it.operation == "create" && it.contact.id == contact.id }
        // Every queued change for the contact is dropped. For a contact never sent, that leaves
        // nothing to send; for a synced one, a single delete replaces any updates queued before
        // it.
        val remaining = pending.filterNot { it.contact.id == contact.id }
        val mutations = if (wasQueuedCreate) {
            remaining
        } else {
            // The delete carries the contact rebuilt as a payload; only its id is used when the
            // delete is sent.
            remaining + QueuedContactMutation("delete", contact, contactPayload(contact))
        }
        saveContactDirectory(directory.copy(contacts = directory.contacts.filterNot { it.id == contact.id }), mutations)
    }

    suspend fun clearContactDirectory() {
        // Clearing the preferences also drops the queued contact changes and the bootstrap flag,
        // and the state is reset to an empty directory.
        contactPreferences().edit().clear().apply()
        contactDirectoryState.value = ContactDirectoryCache()
    }

    // Text that does not decode reads as an empty list, the same as no queue at all.
    internal fun pendingContactMutations(): List<QueuedContactMutation> =
        contactPreferences().getString(CONTACT_MUTATIONS_KEY, null)
            ?.let { runCatching { json.decodeFromString<List<QueuedContactMutation>>(it) }.getOrNull() }
            .orEmpty()

    /**
     * Writes the cached directory and the queued changes together, then publishes the directory.
     */
    internal fun saveContactDirectory(directory: ContactDirectoryCache, mutations: List<QueuedContactMutation>) {
        // SharedPreferences apply writes the in-memory values at once and the disk later, so a
        // pendingContactMutations call right after this already reads the new queue.
        contactPreferences().edit()
            .putString(CONTACTS_KEY, json.encodeToString(directory.contacts))
            .putBoolean(CONTACTS_BOOTSTRAP_KEY, directory.bootstrapCompleted)
            .putString(CONTACT_MUTATIONS_KEY, json.encodeToString(mutations))
            .apply()
        contactDirectoryState.value = directory
    }

    private fun readContactDirectory(): ContactDirectoryCache {
        val preferences = contactPreferences()
        // Contacts that do not decode read as an empty list, and the bootstrap flag defaults to
        // false.
        val contacts = preferences.getString(CONTACTS_KEY, null)
            ?.let { runCatching { json.decodeFromString<List<RemoteContact>>(it) }.getOrNull() }
            .orEmpty()
        return ContactDirectoryCache(contacts, preferences.getBoolean(CONTACTS_BOOTSTRAP_KEY, false))
    }

    private fun contactPreferences() = context.getSharedPreferences("casework_contact_cache", Context.MODE_PRIVATE)

    // A blank client sync ID is stored as null on the contact.
    private fun contactFrom(id: String, payload: MobileContactPayload) = RemoteContact(
        id = id,
        name = payload.name,
        organisation = payload.organisation,
        email = payload.email,
        phone = payload.phone,
        secondaryPhone = payload.secondaryPhone,
        address = payload.address,
        preferredContactMethod = payload.preferredContactMethod,
        contactConsent = payload.contactConsent,
        tags = payload.tags,
        notes = payload.notes,
        clientSyncID = payload.clientSyncID.ifBlank { null },
    )

    // The reverse of contactFrom: a null client sync ID becomes an empty string.
    private fun contactPayload(contact: RemoteContact) = MobileContactPayload(
        name = contact.name,
        organisation = contact.organisation,
        email = contact.email,
        phone = contact.phone,
        secondaryPhone = contact.secondaryPhone,
        address = contact.address,
        preferredContactMethod = contact.preferredContactMethod,
        contactConsent = contact.contactConsent,
        tags = contact.tags,
        notes = contact.notes,
        clientSyncID = contact.clientSyncID.orEmpty(),
    )

    // endregion

    // region Attachments

    suspend fun queueIssueAttachment(
        issue: FieldIssueEntity,
        localPath: String,
        originalFilename: String,
        mimeType: String,
        sizeBytes: Long,
        isImage: Boolean,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // The issue's localID is both root and local parent, and its remoteID, which is null while
        // unsynced, is the remote parent. operation is create, replace or delete, as syncPending
        // reads it.
        queueAttachmentMutation(
            issue.localID, PARENT_ISSUE, issue.localID, issue.remoteID, null, remoteAttachmentID,
            AndroidAttachmentSelection(localPath, originalFilename, mimeType, sizeBytes, isImage), operation,
        )
    }

    /**
     * The action and the update on it are server records, so both go by remote ID: the update as
     * parent, the action as context.
     */
    suspend fun queueIssueActionUpdateAttachment(
        issue: FieldIssueEntity,
        actionID: String,
        updateID: String,
        localFilePath: String,
        originalFilename: String,
        mimeType: String,
        sizeBytes: Long,
        isImage: Boolean,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // No local parent is given, so the file is sent only while its root issue has a server id.
        queueAttachmentMutation(
            issue.localID, PARENT_ISSUE_ACTION_UPDATE, null, updateID, actionID, remoteAttachmentID,
            AndroidAttachmentSelection(localFilePath, originalFilename, mimeType, sizeBytes, isImage), operation,
        )
    }

    suspend fun queueUpdateAttachment(
        update: FieldUpdateEntity,
        localPath: String,
        originalFilename: String,
        mimeType: String,
        sizeBytes: Long,
        isImage: Boolean,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // Same layout as queueIssueAttachment, with the update in place of the issue.
        queueAttachmentMutation(
            update.localID, PARENT_UPDATE, update.localID, update.remoteID, null, remoteAttachmentID,
            AndroidAttachmentSelection(localPath, originalFilename, mimeType, sizeBytes, isImage), operation,
        )
    }

    suspend fun queueUpdateEntryAttachment(
        update: FieldUpdateEntity,
        entryID: String,
        localFilePath: String,
        originalFilename: String,
        mimeType: String,
        sizeBytes: Long,
        isImage: Boolean,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // The entry is the parent and the update's server id the context, with the update's
        // localID as root.
        queueAttachmentMutation(
            update.localID, PARENT_UPDATE_ENTRY, null, entryID, update.remoteID, remoteAttachmentID,
            AndroidAttachmentSelection(localFilePath, originalFilename, mimeType, sizeBytes, isImage), operation,
        )
    }

    suspend fun queueUpdateTaskUpdateAttachment(
        update: FieldUpdateEntity,
        itemID: String,
        entryID: String,
        localFilePath: String,
        originalFilename: String,
        mimeType: String,
        sizeBytes: Long,
        isImage: Boolean,
        operation: String,
        remoteAttachmentID: String?,
    ) {
        // The task update's entry is the parent and its item the context.
        queueAttachmentMutation(
            update.localID, PARENT_UPDATE_TASK_UPDATE, null, entryID, itemID, remoteAttachmentID,
            AndroidAttachmentSelection(localFilePath, originalFilename, mimeType, sizeBytes, isImage), operation,
        )
    }

    /**
     * The entry is still local, so the file waits on its local ID until the entry is sent and
     * resolveAttachmentParents moves it to the server ID.
     */
    suspend fun queueLocalUpdateEntryAttachment(
        update: FieldUpdateEntity,
        entry: FieldUpdateLocalEntryEntity,
        selection: AndroidAttachmentSelection,
    ) {
        // The entry's own id is the local parent, and the update's server id, possibly null, goes
        // in as context.
        queueAttachmentMutation(update.localID, PARENT_UPDATE_LOCAL_ENTRY, entry.id, null, update.remoteID, null, selection, "create")
    }

    suspend fun queueResponsibilityAttachment(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        input: ResponsibilityAttachmentDraftInput,
    ) {
        // The responsibility's localID is the root and the scope is the parent. A scope not yet
        // synced has no remote parent until its create is answered and resolveAttachmentParents
        // fills it in.
        queueAttachmentMutation(
            responsibility.localID, PARENT_RESPONSIBILITY_SCOPE, scope.localID, scope.remoteID, responsibility.remoteID, null,
            AndroidAttachmentSelection(input.localFilePath, input.originalFilename, input.mimeType, input.sizeBytes, input.isImage),
            "create",
        )
    }

    /**
     * Puts a new file in place of a queued one, failed or not, and queues it again; the file it
     * replaces is removed from the phone.
     */
    suspend fun replaceQueuedAttachment(mutationID: String, selection: AndroidAttachmentSelection) {
        // An unknown mutation id does nothing.
        val mutation = dao.attachmentMutationByID(mutationID) ?: return
        // The old file is removed only when the path changed, so replacing a file with itself
        // keeps it on disk.
        if (mutation.localFilePath != selection.localFilePath) AndroidPhotoStore.remove(context, mutation.localFilePath)
        // Back to pending with the error cleared, so the next sync sends it again. Its operation
        // and its parent and attachment ids are kept.
        dao.upsertAttachmentMutation(
            mutation.copy(
                localFilePath = selection.localFilePath,
                previewPhotoPath = selection.localFilePath.takeIf { selection.isImage },
                originalFilename = selection.originalFilename,
                mimeType = selection.mimeType,
                sizeBytes = selection.sizeBytes,
                isImage = selection.isImage,
                syncState = ATTACHMENT_PENDING,
                lastError = null,
                updatedAt = now(),
            ),
        )
    }

    suspend fun discardQueuedAttachment(mutationID: String) {
        val mutation = dao.attachmentMutationByID(mutationID) ?: return
        // The row goes first, so a failure removing the file leaves no queued mutation pointing at
        // a missing path.
        dao.deleteAttachmentMutation(mutationID)
        AndroidPhotoStore.remove(context, mutation.localFilePath)
    }

    private suspend fun queueAttachmentMutation(
        rootLocalRecordID: String,
        parentKind: String,
        localParentID: String?,
        remoteParentID: String?,
        contextRemoteID: String?,
        remoteAttachmentID: String?,
        selection: AndroidAttachmentSelection,
        operation: String,
    ) {
        val timestamp = now()
        // A blank path is stored as null, and only an image with a real path gets a preview. The
        // UUID id is also the value syncPending passes with each upload.
        dao.upsertAttachmentMutation(
            FieldAttachmentMutationEntity(
                id = UUID.randomUUID().toString(),
                rootLocalRecordID = rootLocalRecordID,
                parentKind = parentKind,
                localParentID = localParentID,
                remoteParentID = remoteParentID,
                contextRemoteID = contextRemoteID,
                remoteAttachmentID = remoteAttachmentID,
                localFilePath = selection.localFilePath.ifBlank { null },
                previewPhotoPath = selection.localFilePath.takeIf { selection.isImage && it.isNotBlank() },
                originalFilename = selection.originalFilename,
                mimeType = selection.mimeType,
                sizeBytes = selection.sizeBytes,
                isImage = selection.isImage,
                operation = operation,
                syncState = ATTACHMENT_PENDING,
                createdAt = timestamp,
                updatedAt = timestamp,
            ),
        )
    }

    // endregion

    // region Sync

    /**
     * Queues one job; attemptCount starts at zero and lastError stays empty until a send fails.
     */
    private suspend fun queueJob(id: String, kind: String, payloadJSON: String, createdAt: String) {
        // Jobs keyed by a record's localID are rewritten by a second call with that id, which is
        // how updateDivisionWalk reshapes a queued create.
        dao.upsertOutbox(OutboxJobEntity(id = id, kind = kind, payloadJSON = payloadJSON, createdAt = createdAt))
    }

    /**
     * Sends everything queued on this phone, oldest first: the outbox jobs, then the notes and
     * entries written offline, then the files. A job the service refuses, or that cannot reach it,
     * stays queued with its error and one more attempt counted and is tried again on the next
     * sync; a note, entry or file whose record the service does not have yet waits for it.
     * Returns how many items went through.
     */
    suspend fun syncPending(client: MobileApiClient, csrfToken: String): Int {
        var synced = 0
        // Each job runs in its own runCatching, so one refusal does not stop the others. A job
        // whose parent's job failed earlier in this same pass fails as well and waits.
        dao.pendingOutbox().forEach { job ->
            runCatching { replay(client, csrfToken, job) }
                .onSuccess {
                    // A job is deleted only after replay has stored its answer.
                    dao.deleteOutbox(job.id)
                    synced++
                }
                .onFailure { dao.markOutboxFailed(job.id, it.message ?: "The service did not accept this item.") }
        }
        // Notes run after the outbox because an issue created in this same pass has only just got
        // its server id. moveLocalChildren has already rewritten the note's issueLocalID to it by
        // then.
        dao.pendingIssueLocalNotes().forEach { note ->
            val issueID = dao.issueByLocalID(note.issueLocalID)?.remoteID ?: return@forEach
            val payload = IssueNotePayload(
                clientSyncId = note.id,
                text = note.body,
                waitingOn = note.waitingOn,
                followUpDate = note.followUpDate.orEmpty(),
                followUpKind = note.followUpKind.orEmpty(),
                followUpBasis = note.followUpBasis.orEmpty(),
                followUpBasisDate = note.followUpBasisDate.orEmpty(),
            )
            // A note that names an action goes out as an update on that action, and any other note
            // as a note on the issue. Either way the answer is the issue's whole detail, cached
            // under the same lock.
            runCatching {
                detailLock.withLock {
                    val answer = note.actionRemoteID
                        ?.let { client.addIssueActionUpdate(issueID, it, payload, csrfToken) }
                        ?: client.addIssueNote(issueID, payload, csrfToken)
                    cacheIssueDetail(answer.issue)
                }
            }.onSuccess {
                // There is no onFailure here: a failed note stays queued with no error recorded
                // and is tried again on the next sync.
                dao.deleteIssueLocalNote(note.id)
                synced++
            }
        }
        // Entries, like notes, wait until their update has a server id, and a failed send leaves
        // the entry queued without an error.
        dao.pendingUpdateLocalEntries().forEach { entry ->
            val updateID = dao.updateByLocalID(entry.updateLocalID)?.remoteID ?: return@forEach
            val payload = UpdateEntryPayload(
                id = entry.id,
                body = entry.body,
                followUpDate = entry.followUpDate.orEmpty(),
                followUpKind = entry.followUpKind.orEmpty(),
                followUpBasis = entry.followUpBasis.orEmpty(),
                followUpBasisDate = entry.followUpBasisDate.orEmpty(),
            )
            runCatching { detailLock.withLock { cacheUpdateDetail(client.addUpdateEntry(updateID, payload, csrfToken).update) } }
                .onSuccess {
                    // The service keeps the entry's own id, so files queued on it now have their parent.
                    dao.resolveAttachmentParents(entry.id, entry.id, now())
                    dao.deleteUpdateLocalEntry(entry.id)
                    synced++
                }
        }
        // Files run last, so parents created or resolved earlier in this pass are found. A file
        // whose parent path is still null is skipped without being marked failed.
        dao.pendingAttachmentMutations().forEach { mutation ->
            val parentPath = attachmentParentPath(client, mutation) ?: return@forEach
            runCatching {
                if (mutation.operation == "delete") {
                    // A delete needs only the attachment's server id.
                    client.deleteAttachment(parentPath, mutation.remoteAttachmentID.orEmpty(), csrfToken)
                } else {
                    val file = File(mutation.localFilePath.orEmpty())
                    // The attachment id is sent only for a replace, so a create uploads a new
                    // file. The mutation's id is passed as well, and a missing local file makes
                    // readBytes throw, which marks the mutation failed.
                    client.uploadAttachment(
                        parentPath,
                        mutation.remoteAttachmentID.takeIf { mutation.operation == "replace" },
                        mutation.id,
                        MultipartFile("file", mutation.originalFilename, mutation.mimeType, file.readBytes()),
                        csrfToken,
                    )
                }
            }.onSuccess {
                dao.deleteAttachmentMutation(mutation.id)
                synced++
            }.onFailure {
                // A failed file is marked with its error. Per the state's note, it then waits to
                // be replaced or discarded.
                dao.markAttachmentMutationFailed(mutation.id, it.message ?: "The file could not be sent.", now())
            }
        }
        return synced
    }

    /** Jobs that failed their last try, and files that wait to be replaced or discarded. */
    suspend fun pendingSyncFailureCount(): Int =
        dao.pendingOutbox().count { it.lastError != null } +
            dao.observeAttachmentMutations().first().count { it.syncState == ATTACHMENT_FAILED }

    /**
     * Sends one outbox job through its endpoint and marks the record synced under the server's id.
     * A record whose parent has not reached the service yet fails, so the job waits for it.
     */
    private suspend fun replay(client: MobileApiClient, csrfToken: String, job: OutboxJobEntity) {
        // Every branch either stores the service's answer or throws, and syncPending treats a
        // throw as a failed job.
        when (job.kind) {
            KIND_ISSUE_CREATE -> {
                val payload = json.decodeFromString<IssueCreateOutboxPayload>(job.payloadJSON)
                // The update an issue was raised from may have synced since, under its server id.
                val sourceUpdateID = dao.issueByLocalID(job.id)?.sourceUpdateLocalID?.let { dao.updateByLocalID(it)?.remoteID }
                // Booleans and coordinates travel as text and the initial action as JSON text. Any
                // null or empty value is dropped from the form by formFields.
                val fields = listOf(
                    "client_sync_id" to payload.clientSyncID,
                    "parish_id" to payload.parishID,
                    "category" to payload.category,
                    "title" to payload.title,
                    "summary" to payload.summary,
                    "location_text" to payload.locationText,
                    "external_reference" to payload.externalReference,
                    "sensitive" to payload.sensitive.toString(),
                    "captured_at" to payload.capturedAt,
                    "created_role_assignment_id" to payload.createdRoleAssignmentID,
                    "follow_up_date" to payload.followUpDate,
                    "latitude" to payload.detectedLatitude?.toString(),
                    "longitude" to payload.detectedLongitude?.toString(),
                    "source_update_id" to sourceUpdateID,
                    "source_update_item_id" to payload.sourceUpdateItemID,
                    "reporter_name" to payload.reporterName,
                    "reporter_contact" to payload.reporterContact,
                    "source_draft_client_id" to payload.sourceDraftClientID,
                    "initial_action" to payload.initialAction?.let { json.encodeToString(it) },
                )
                // The main photo goes first, then the extras. Blank paths and files no longer on
                // the phone are left out, and the create is still sent.
                val photos = photoFiles(listOf(payload.photoRelativePath) + payload.extraPhotoRelativePaths)
                // The client sync ID goes with the call as well as in the form.
                markIssueSynced(job.id, client.createIssue(formFields(fields), photos, payload.clientSyncID, csrfToken).issue)
            }
            KIND_HIGHWAYS_CREATE -> {
                val payload = json.decodeFromString<HighwaysCreateOutboxPayload>(job.payloadJSON)
                // Category and title are both the issue type, matching the row queueHighways
                // stored.
                val fields = listOf(
                    "client_sync_id" to payload.clientSyncID,
                    "parish_id" to payload.parishID,
                    "category" to payload.issueType,
                    "title" to payload.issueType,
                    "summary" to payload.defectDetail,
                    "location_text" to payload.locationText,
                    "location_clarifier" to payload.clarifier,
                    "defect_detail" to payload.defectDetail,
                    "external_reference" to payload.externalReference,
                    "captured_at" to payload.capturedAt,
                    "created_role_assignment_id" to payload.createdRoleAssignmentID,
                    "follow_up_date" to payload.followUpDate,
                    "latitude" to payload.detectedLatitude?.toString(),
                    "longitude" to payload.detectedLongitude?.toString(),
                )
                val photos = photoFiles(listOf(payload.photoRelativePath))
                markIssueSynced(job.id, client.createIssue(formFields(fields), photos, payload.clientSyncID, csrfToken).issue)
            }
            KIND_UPDATE_CREATE -> {
                val payload = json.decodeFromString<UpdateCreateOutboxPayload>(job.payloadJSON)
                val fields = listOf(
                    "client_sync_id" to payload.clientSyncID,
                    "record_kind" to payload.recordKind,
                    "summary" to payload.summary,
                    "notes" to payload.notes,
                    "area_scope" to payload.areaScope,
                    "area_names" to json.encodeToString(payload.areaNames),
                    "area_parish_ids" to json.encodeToString(payload.areaParishIDs),
                    "visibility" to payload.visibility,
                    "public_summary" to payload.publicSummary,
                    "source" to payload.source,
                    "source_detail" to payload.sourceDetail,
                    "reference_number" to payload.referenceNumber,
                    "reporter_name" to payload.reporterName,
                    "reporter_email" to payload.reporterEmail,
                    "reporter_phone" to payload.reporterPhone,
                    "reporter_address" to payload.reporterAddress,
                    "reporter_preferred_method" to payload.reporterPreferredMethod,
                    "reporter_consent" to payload.reporterConsent.toString(),
                    "has_reporter_details" to payload.hasReporterDetails.toString(),
                    "wants_feedback" to payload.wantsFeedback.toString(),
                    "captured_at" to payload.capturedAt,
                    "created_role_assignment_id" to payload.createdRoleAssignmentID,
                    "location_text" to payload.locationText,
                    "latitude" to payload.latitude?.toString(),
                    "longitude" to payload.longitude?.toString(),
                    "contact_id" to payload.contactID,
                    "items" to json.encodeToString(payload.items),
                )
                val photos = photoFiles(listOf(payload.photoRelativePath) + payload.extraPhotoRelativePaths)
                // The update is sent the same way an issue create is: form fields, photos and the
                // client sync ID.
                val update = client.createUpdate(formFields(fields), photos, payload.clientSyncID, csrfToken).update
                // A row the pull stored under this server id before the create was answered is
                // deleted first, so only the queued row carries the server id.
                dao.updateByRemoteID(update.id)?.takeIf { it.localID != job.id }?.let { dao.deleteUpdate(it.localID) }
                syncedIDs[job.id] = update.id
                // Mirrors markIssueSynced: the id is recorded in syncedIDs, then the row is marked
                // synced, then queued notes, entries and files follow it.
                dao.markUpdateSynced(job.id, update.id, SyncState.Synced.rawValue, now())
                moveLocalChildren(job.id, update.id)
                // Issues raised from this update held its localID and now point at the server id,
                // matching what moveLocalChildren does for the update's own children.
                dao.issues().filter { it.sourceUpdateLocalID == job.id }.forEach { dao.upsertIssue(it.copy(sourceUpdateLocalID = update.id)) }
                // Caching last lets updateFromServer find the row under its new server id.
                cacheUpdateDetail(update)
            }
            KIND_NOTEBOOK_CREATE -> {
                val payload = json.decodeFromString<NotebookCreateOutboxPayload>(job.payloadJSON)
                val note = client.createNotebook(
                    MobileNotePayload(
                        clientSyncId = payload.clientSyncID,
                        createdRoleAssignmentId = payload.createdRoleAssignmentID,
                        title = payload.title,
                        body = payload.body,
                        hasAreaImpact = payload.hasAreaImpact,
                        sections = payload.sections,
                    ),
                    csrfToken,
                ).note
                // No duplicate row is removed here; the row found by localID takes the server note
                // and keeps its localID.
                dao.notebookByLocalID(payload.localRecordID)?.let { dao.upsertNotebook(notebookFromServer(it, note)) }
            }
            KIND_DIVISION_WALK_CREATE -> {
                val payload = json.decodeFromString<DivisionWalkCreateOutboxPayload>(job.payloadJSON)
                val walk = client.createDivisionWalk(payload.payload, csrfToken)
                // Same duplicate rule as updates: a pulled row under this server id, other than
                // the queued one, is deleted before the queued row is marked.
                dao.divisionWalkByRemoteID(walk.id)?.takeIf { it.localID != payload.localRecordID }?.let { dao.deleteDivisionWalk(it.localID) }
                dao.markDivisionWalkSynced(payload.localRecordID, walk.id, SyncState.Synced.rawValue, now())
            }
            KIND_DIVISION_WALK_UPDATE -> {
                val payload = json.decodeFromString<DivisionWalkUpdateOutboxPayload>(job.payloadJSON)
                val walk = client.updateDivisionWalk(payload.remoteID, payload.payload, csrfToken)
                dao.divisionWalkByRemoteID(walk.id)?.let { dao.upsertDivisionWalk(divisionWalkFromServer(it, walk)) }
            }
            KIND_MEMBER_FUND_CREATE -> {
                val payload = json.decodeFromString<MemberFundCreateOutboxPayload>(job.payloadJSON)
                val fund = client.createMemberFund(payload.payload, csrfToken).memberFund
                // The fund row keeps its localID and takes the service's totals.
                dao.memberFundByLocalID(payload.localRecordID)?.let { dao.upsertMemberFund(memberFundFromServer(it, fund)) }
                // Allocations queued against this fund learn its server id. Their own jobs still
                // find the fund by fundLocalID at replay.
                dao.memberFundAllocationsForFundLocalID(payload.localRecordID).forEach {
                    dao.upsertMemberFundAllocation(it.copy(fundRemoteID = fund.id))
                }
            }
            KIND_MEMBER_FUND_ALLOCATION_CREATE -> {
                val payload = json.decodeFromString<MemberFundAllocationCreateOutboxPayload>(job.payloadJSON)
                // Both errors keep the job queued. The second covers a fund whose own create job
                // has not gone through yet, whose job sorts earlier when both were queued on this
                // phone.
                val fund = dao.memberFundByLocalID(payload.fundLocalID) ?: error("Its member fund is no longer on this phone.")
                val fundID = fund.remoteID ?: error("Its member fund has not reached the service yet.")
                // The fund's server id replaces the empty fundId stored while the fund was
                // unsynced.
                val answer = client.createMemberFundAllocation(fundID, payload.payload.copy(fundId = fundID), csrfToken)
                dao.upsertMemberFund(memberFundFromServer(fund, answer.memberFund))
                dao.memberFundAllocationByLocalID(payload.localRecordID)?.let {
                    dao.upsertMemberFundAllocation(allocationFromServer(it, answer.allocation, fund.localID))
                }
            }
            KIND_EXPENSE_CREATE -> {
                val payload = json.decodeFromString<ExpenseCreateOutboxPayload>(job.payloadJSON)
                val expense = payload.payload
                // The amount goes as text in pence; the rest are the expense's own fields.
                val fields = listOf(
                    "client_sync_id" to expense.clientSyncId,
                    "expense_date" to expense.expenseDate,
                    "category" to expense.category,
                    "amount_pence" to expense.amountPence.toString(),
                    "payee" to expense.payee,
                    "purpose" to expense.purpose,
                    "location" to expense.location,
                    "notes" to expense.notes,
                )
                // Receipts are sent as files named receipts, and paths no longer on the phone are
                // left out.
                val receipts = photoFiles(payload.receiptPhotoPaths, "receipts")
                val saved = client.createExpense(formFields(fields), receipts, expense.clientSyncId, csrfToken).expense
                dao.expenseByLocalID(payload.localRecordID)?.let { dao.upsertExpense(expenseFromServer(it, saved)) }
            }
            KIND_RESPONSIBILITY_CREATE -> {
                val payload = json.decodeFromString<ResponsibilityCreateOutboxPayload>(job.payloadJSON)
                // Only the server id and the synced state are stored; the remaining fields arrive
                // through refreshResponsibilities.
                val responsibility = client.createResponsibility(payload.payload, csrfToken).responsibility
                dao.responsibilityByLocalID(payload.localRecordID)?.let {
                    dao.upsertResponsibility(it.copy(remoteID = responsibility.id, syncState = SyncState.Synced.rawValue))
                }
            }
            KIND_RESPONSIBILITY_SCOPE_CREATE -> {
                val payload = json.decodeFromString<ResponsibilityScopeCreateOutboxPayload>(job.payloadJSON)
                // responsibilityRemoteID throws while the responsibility's create is unanswered,
                // so the scope waits behind it.
                val scope = client.createResponsibilityScope(responsibilityRemoteID(payload.responsibilityLocalID), payload.payload, csrfToken).project
                dao.responsibilityScopeByLocalID(payload.localRecordID)?.let {
                    dao.upsertResponsibilityScope(it.copy(remoteID = scope.id, syncState = SyncState.Synced.rawValue))
                }
                // Files queued on the scope's localID now get the scope's server id as their
                // parent.
                dao.resolveAttachmentParents(payload.localRecordID, scope.id, now())
            }
            KIND_RESPONSIBILITY_UPDATE_CREATE -> {
                val payload = json.decodeFromString<ResponsibilityUpdateCreateOutboxPayload>(job.payloadJSON)
                // scopeRemoteID maps a scope localID to its server id once the scope has synced;
                // an id it cannot map is returned unchanged.
                val scopeID = scopeRemoteID(payload.payload.scopeId)
                val responsibilityID = responsibilityRemoteID(payload.responsibilityLocalID)
                val update = client.createResponsibilityUpdate(responsibilityID, payload.payload.copy(scopeId = scopeID), csrfToken).update
                dao.responsibilityUpdateByLocalID(payload.localRecordID)?.let {
                    dao.upsertResponsibilityUpdate(it.copy(remoteID = update.id, scopeRemoteID = scopeID, syncState = SyncState.Synced.rawValue))
                }
            }
            KIND_RESPONSIBILITY_ACTION_CREATE -> {
                val payload = json.decodeFromString<ResponsibilityActionCreateOutboxPayload>(job.payloadJSON)
                val scopeID = scopeRemoteID(payload.payload.scopeId)
                val responsibilityID = responsibilityRemoteID(payload.responsibilityLocalID)
                // The call runs outside actionLock, so a completion on the phone is not held up
                // while the service answers.
                val action = client.createResponsibilityAction(
                    responsibilityID, payload.payload.copy(scopeId = scopeID, recordId = responsibilityID), csrfToken,
                ).action
                // The row is read again under the lock, so a completion stored meanwhile keeps its
                // done status and is given the new remoteID.
                actionLock.withLock {
                    dao.responsibilityActionByLocalID(payload.localRecordID)?.let {
                        dao.upsertResponsibilityAction(it.copy(remoteID = action.id, scopeRemoteID = scopeID, syncState = SyncState.Synced.rawValue))
                    }
                }
            }
            KIND_RESPONSIBILITY_KEY_DATE_CREATE -> {
                val payload = json.decodeFromString<ResponsibilityKeyDateCreateOutboxPayload>(job.payloadJSON)
                val scopeID = scopeRemoteID(payload.payload.scopeId)
                val responsibilityID = responsibilityRemoteID(payload.responsibilityLocalID)
                val responsibility = client.createResponsibilityKeyDate(responsibilityID, payload.payload.copy(scopeId = scopeID), csrfToken).responsibility
                // The answer is the whole responsibility, so the key date is found by its client
                // sync ID, under keyDates or else commitments. If none matches, the row is marked
                // synced with a null remoteID.
                val keyDate = (responsibility.keyDates ?: responsibility.commitments).firstOrNull { it.clientSyncId == payload.payload.clientSyncId }
                dao.responsibilityKeyDateByLocalID(payload.localRecordID)?.let {
                    dao.upsertResponsibilityKeyDate(it.copy(remoteID = keyDate?.id, scopeRemoteID = scopeID, syncState = SyncState.Synced.rawValue))
                }
            }
            KIND_RESPONSIBILITY_ACTION_COMPLETE -> {
                val payload = json.decodeFromString<ResponsibilityActionCompleteOutboxPayload>(job.payloadJSON)
                // The row is read at send time, so an action whose create was answered after the
                // completion was queued is sent by its server id.
                val actionID = dao.responsibilityActionByLocalID(payload.actionLocalID)?.remoteID ?: payload.actionRemoteID
                val action = client.completeResponsibilityAction(responsibilityRemoteID(payload.responsibilityLocalID), actionID, csrfToken).action
                // The status the service answers is written under actionLock, onto the row as it
                // stands now.
                actionLock.withLock {
                    dao.responsibilityActionByLocalID(payload.actionLocalID)?.let {
                        dao.upsertResponsibilityAction(it.copy(status = action.status, syncState = SyncState.Synced.rawValue))
                    }
                }
            }
            // Nothing is stored locally; a successful call just lets syncPending delete the job.
            KIND_CIVIC_PROGRESS_ACKNOWLEDGEMENT ->
                client.acknowledgeCivicProgress(json.decodeFromString<CivicProgressAcknowledgementPayload>(job.payloadJSON), csrfToken)
            else -> error("This version of the app cannot send ${job.kind} items.")
        }
    }

    /**
     * The row takes the server's id as its localID (a row the pull may already have stored under
     * it goes first), and what hangs off the old localID follows.
     */
    private suspend fun markIssueSynced(localID: String, issue: RemoteIssueDetail) {
        // A row the pull stored under this server id goes first, so the queued row can take that
        // id without a clash.
        dao.issueByRemoteID(issue.id)?.takeIf { it.localID != localID }?.let { dao.deleteIssue(it.localID) }
        // Recorded before the row changes, so a screen holding the old localID can find the new
        // row once the rename lands.
        syncedIDs[localID] = issue.id
        dao.markIssueSynced(localID, issue.id, SyncState.Synced.rawValue, now())
        moveLocalChildren(localID, issue.id)
        // Caching last means issueFromServer finds the row under its server id and keeps its
        // photos and draft link.
        cacheIssueDetail(issue)
    }

    /** Points the notes, entries and files queued under a record's old localID at its server id. */
    private suspend fun moveLocalChildren(localID: String, remoteID: String) {
        // Files whose local parent was this record get its server id as their remote parent.
        dao.resolveAttachmentParents(localID, remoteID, now())
        // Roots are moved too, because attachmentParentPath looks the root up by this id, which is
        // the row's localID from now on.
        dao.observeAttachmentMutations().first().filter { it.rootLocalRecordID == localID }.forEach {
            dao.upsertAttachmentMutation(it.copy(rootLocalRecordID = remoteID))
        }
        // Notes and entries keyed to the old localID follow the record, so syncPending's lookup by
        // localID still finds it.
        dao.pendingIssueLocalNotes().filter { it.issueLocalID == localID }.forEach { dao.upsertIssueLocalNote(it.copy(issueLocalID = remoteID)) }
        dao.pendingUpdateLocalEntries().filter { it.updateLocalID == localID }.forEach {
            dao.upsertUpdateLocalEntry(it.copy(updateLocalID = remoteID))
        }
    }

    // The error keeps a child's job queued until its responsibility's create has been answered.
    private suspend fun responsibilityRemoteID(localID: String): String =
        dao.responsibilityByLocalID(localID)?.remoteID ?: error("Its responsibility has not reached the service yet.")

    /** Children queued before their scope synced name the scope by its localID. */
    private suspend fun scopeRemoteID(scopeID: String): String = dao.responsibilityScopeByLocalID(scopeID)?.remoteID ?: scopeID

    /** Null while the record a file belongs to has not reached the service; the file then waits. */
    private suspend fun attachmentParentPath(client: MobileApiClient, mutation: FieldAttachmentMutationEntity): String? {
        val rootID = when (mutation.parentKind) {
            // After moveLocalChildren the root holds the server id, which is also the row's
            // localID then, so the lookup still succeeds. Issue and action-update files resolve
            // through issues, scope files through responsibilities, and every other kind through
            // updates.
            PARENT_ISSUE, PARENT_ISSUE_ACTION_UPDATE -> dao.issueByLocalID(mutation.rootLocalRecordID)?.remoteID
            PARENT_RESPONSIBILITY_SCOPE -> dao.responsibilityByLocalID(mutation.rootLocalRecordID)?.remoteID
            else -> dao.updateByLocalID(mutation.rootLocalRecordID)?.remoteID
        } ?: return null
        // A missing remote parent also means waiting. A file on a local entry gets its parent only
        // once the entry has been sent.
        val parentID = mutation.remoteParentID ?: return null
        return client.attachmentParentPath(mutation.parentKind, rootID, mutation.contextRemoteID, parentID)
    }

    /** Multipart text fields; a value that is absent or empty is left out. */
    private fun formFields(fields: List<Pair<String, String?>>): List<Pair<String, String>> =
        fields.mapNotNull { (name, value) -> value?.takeIf { it.isNotEmpty() }?.let { name to it } }

    /** The photos of a create that are still on the phone, as files of a multipart call. */
    private fun photoFiles(paths: List<String>, fieldName: String = "photos"): List<MultipartFile> =
        paths.filter { it.isNotBlank() }
            .map { File(it).takeIf(File::isAbsolute) ?: File(context.filesDir, it) }
            .filter(File::isFile)
            .map { MultipartFile(fieldName, it.name, "image/jpeg", it.readBytes()) }

    /**
     * Replays the contact changes made on this phone in order. A change the service refuses stops
     * the replay and stays queued with the ones after it.
     */
    suspend fun syncPendingContacts(client: MobileApiClient, csrfToken: String) = contactLock.withLock {
        // Stored after each step, so a throw partway leaves the changes already sent out of the
        // queue; the throw also ends the loop.
        pendingContactMutations().forEach { mutation ->
            var contacts = contactDirectoryState.value.contacts
            when (mutation.operation) {
                "create" -> {
                    // The contact went by its client sync ID until now; it takes the server's id. A
                    // deduplicated create is answered with a contact the directory may already hold.
                    val created = client.createContact(mutation.payload, csrfToken).contact
                    // Every entry that carried the client id is swapped for the service's contact.
                    // distinctBy then keeps the first of two entries with the same id, so a
                    // deduplicated answer leaves one row.
                    contacts = contacts.map { if (it.id == mutation.contact.id) created else it }.distinctBy { it.id }
                }
                "update" -> client.updateContact(mutation.contact.id, mutation.payload, csrfToken)
                else -> client.deleteContact(mutation.contact.id, csrfToken)
            }
            // Removes the first queued entry equal to this one, reading the queue afresh, so
            // changes after it stay in order.
            saveContactDirectory(contactDirectoryState.value.copy(contacts = contacts), pendingContactMutations() - mutation)
        }
    }

    /**
     * Pulls what changed on the service since the last pull of this account: a first pull (a
     * bootstrap) lists every live record, phase by phase, later ones only the changes after the
     * cursor. Each page is written together with the checkpoint it advances to, so a pull cut short
     * resumes where it stopped. Changes to records with local edits not yet sent wait until those
     * are sent. The contact directory is read afresh too.
     */
    suspend fun refreshFromServer(client: MobileApiClient) {
        // The key is the lowercased scheme and authority, the path with trailing slashes cut, then
        // a bar and the user's id. The same service reached as Host/api/ or host/api therefore
        // shares one checkpoint for a given user.
        val base = URI(client.baseUrl())
        val accountKey = "${base.scheme.lowercase()}://${base.authority.lowercase()}${base.path.orEmpty().trimEnd('/')}|${client.session().user.id}"
        var checkpoint = dao.syncCheckpoint(accountKey) ?: FieldSyncCheckpointEntity(accountKey)
        // Held-back changes are tried before the new pages, so older server changes land before
        // newer ones.
        applyDeferredSyncChanges(checkpoint)
        // A bootstrap run whole within this refresh lists every live record, so whatever it did not
        // list is gone from the service.
        val listed = if (checkpoint.cursor == null && checkpoint.bootstrapPhase == null) mutableMapOf<String, MutableList<String>>() else null
        // With no cursor the loop walks the bootstrap phases; once a cursor exists it walks the
        // change pages after it.
        do {
            val bootstrap = checkpoint.cursor == null
            val page = if (bootstrap) {
                client.fetchSyncPage(null, checkpoint.bootstrapCursor, checkpoint.bootstrapPhase, checkpoint.bootstrapOffset)
            } else {
                client.fetchSyncPage(checkpoint.cursor, null, null, 0)
            }
            val batch = SyncBatch(accountKey)
            page.changes.forEach { change ->
                batch.add(change)
                // Only upserts are collected, per entity type, and only while a fresh bootstrap is
                // running, because listed is null otherwise.
                if (change.operation == "upsert") listed?.getOrPut(change.entityType) { mutableListOf() }?.add(change.entityId)
            }
            val timestamp = now()
            // A bootstrap page that is not the last saves the phase, offset and bootstrap cursor
            // to resume from, keeping the first start time. The last bootstrap page, or any later
            // page, sets the cursor and clears the bootstrap fields, with reason "bootstrap"
            // recorded only when it ended a bootstrap.
            checkpoint = if (bootstrap && !page.bootstrapComplete) {
                checkpoint.copy(
                    bootstrapCursor = page.bootstrapCursor,
                    bootstrapPhase = page.nextBootstrapPhase,
                    bootstrapOffset = page.nextBootstrapOffset ?: 0,
                    bootstrapStartedAt = checkpoint.bootstrapStartedAt ?: timestamp,
                )
            } else {
                checkpoint.copy(
                    cursor = page.nextCursor ?: checkpoint.cursor,
                    bootstrapCursor = null,
                    bootstrapPhase = null,
                    bootstrapOffset = 0,
                    lastSuccessfulPullAt = timestamp,
                    lastFullReconciliationReason = if (bootstrap) "bootstrap" else checkpoint.lastFullReconciliationReason,
                )
            }
            // Each page is written as its own transaction, so a throw on a later page leaves the
            // earlier pages and their checkpoint stored.
            batch.apply(checkpoint)
        } while (if (bootstrap) !page.bootstrapComplete else page.hasMore)
        // Runs only after a bootstrap that began and finished in this call: synced rows of these
        // six kinds that the service did not list are deleted.
        if (listed != null) {
            fun ids(entityType: String) = listed[entityType].orEmpty()
            dao.deleteSyncedIssuesNotIn(ids("issue"))
            dao.deleteSyncedUpdatesNotIn(ids("update"))
            dao.deleteSyncedNotebooksNotIn(ids("notebook"))
            dao.deleteSyncedMeetingsNotIn(ids("meeting"))
            dao.deleteSyncedDivisionWalksNotIn(ids("division_walk"))
            dao.deleteSyncedExpensesNotIn(ids("expense"))
        }
        // Contacts and responsibilities are fetched whole after the pages, outside the
        // checkpointed pull.
        refreshContactDirectory(client)
        refreshResponsibilities(client)
    }

    /**
     * The live responsibilities on the service become the saved ones: a row already here (found by
     * its server id, or by its client sync id before its own create has been marked) keeps its
     * localID and cached parts; an archived or removed one goes, as archiving here does.
     */
    private suspend fun refreshResponsibilities(client: MobileApiClient) {
        // Archived responsibilities are filtered out, so the deletion below removes them from the
        // phone as well.
        val live = client.fetchResponsibilities().responsibilities.filter { it.status != "archived" }
        live.forEach { remote ->
            val existing = dao.responsibilityByRemoteID(remote.id) ?: remote.clientSyncId?.let { dao.responsibilityByLocalID(it) }
            dao.upsertResponsibility(
                (existing ?: FieldResponsibilityEntity(localID = remote.id, title = remote.title, responsibilityType = remote.type, updatedAt = now(), syncState = SyncState.Synced.rawValue)).copy(
                    remoteID = remote.id,
                    clientSyncID = remote.clientSyncId,
                    createdRoleAssignmentID = remote.roleAssignmentId ?: existing?.createdRoleAssignmentID,
                    title = remote.title,
                    responsibilityType = remote.type,
                    summary = remote.description.orEmpty(),
                    syncState = SyncState.Synced.rawValue,
                ),
            )
        }
        // Removes synced rows the live list lacks; rows without a remoteID stay.
        dao.deleteSyncedResponsibilitiesNotIn(live.map { it.id })
    }

    /** Applies the deferred changes whose records have no local edits left; the rest wait on. */
    private suspend fun applyDeferredSyncChanges(checkpoint: FieldSyncCheckpointEntity) {
        val accountKey = checkpoint.accountKey
        val notes = SyncBatch(accountKey)
        // add returns false while the record still has unsent edits, so only the changes it could
        // apply are kept; the others stay stored for a later pull.
        val noteChanges = dao.pendingNoteSyncChanges(accountKey).filter { notes.add(it.asChange(), deferLocalEdits = false) }
        // Notebook changes go to their own DAO call, which removes the applied ids with them.
        if (noteChanges.isNotEmpty()) dao.applyDeferredNoteChanges(notes.notebooks, notes.notebookDeletes, noteChanges.map { it.id })
        val others = SyncBatch(accountKey)
        val otherChanges = (
            dao.pendingDivisionWalkSyncChanges(accountKey) +
                dao.pendingMemberFundSyncChanges(accountKey) +
                dao.pendingExpenseSyncChanges(accountKey)
            ).filter { others.add(it.asChange(), deferLocalEdits = false) }
        // The checkpoint is written unchanged with these rows, so applying deferred changes does
        // not move the pull forward.
        if (otherChanges.isNotEmpty()) {
            others.apply(checkpoint)
            dao.deletePendingSyncChanges(otherChanges.map { it.id })
        }
    }

    // The stored JSON text is parsed back into the element the change carried, and a null record
    // stays null.
    private fun FieldPendingSyncChangeEntity.asChange() =
        MobileSyncChange(sequence, entityType, entityID, operation, recordJSON?.let { Json.parseToJsonElement(it) })

    /** The server's contacts, with the changes still queued on this phone laid over them. */
    private suspend fun refreshContactDirectory(client: MobileApiClient) = contactLock.withLock {
        val pending = pendingContactMutations()
        // Queued changes are laid over the server list in order. For example, server [A, B] with a
        // queued update B′, a delete of A and a create C gives [B′, C].
        val contacts = pending.fold(client.fetchContacts().contacts) { list, mutation ->
            when (mutation.operation) {
                "create" -> list + mutation.contact
                "update" -> list.map { if (it.id == mutation.contact.id) mutation.contact else it }
                else -> list.filterNot { it.id == mutation.contact.id }
            }
        }
        // The bootstrap flag is set, and the queue is written back exactly as read.
        saveContactDirectory(ContactDirectoryCache(contacts, bootstrapCompleted = true), pending)
    }

    /**
     * The rows that one page of the pull (or the deferred changes) turns into, collected for
     * CaseworkDao.applySyncPage, which writes them with the checkpoint in one transaction.
     */
    private inner class SyncBatch(private val accountKey: String) {
        /**
         * Each list collects the rows of one type that this page inserts or replaces.
         */
        val issues = mutableListOf<FieldIssueEntity>()
        val updates = mutableListOf<FieldUpdateEntity>()
        val notebooks = mutableListOf<FieldNotebookEntity>()
        val meetings = mutableListOf<FieldMeetingEntity>()
        val divisionWalks = mutableListOf<FieldDivisionWalkEntity>()
        val memberFunds = mutableListOf<FieldMemberFundEntity>()
        val allocations = mutableListOf<FieldMemberFundAllocationEntity>()
        val expenses = mutableListOf<FieldExpenseEntity>()
        /**
         * Server ids to delete, one list per type.
         */
        val issueDeletes = mutableListOf<String>()
        val updateDeletes = mutableListOf<String>()
        val notebookDeletes = mutableListOf<String>()
        val meetingDeletes = mutableListOf<String>()
        val divisionWalkDeletes = mutableListOf<String>()
        /**
         * Funds are deleted by whole row, so only funds already on the phone can be added to this
         * list.
         */
        val memberFundDeletes = mutableListOf<FieldMemberFundEntity>()
        val expenseDeletes = mutableListOf<String>()
        /**
         * Server ids of creates the service refused, as named by "rejected" changes.
         */
        val failedIssues = mutableListOf<String>()
        val failedUpdates = mutableListOf<String>()
        /**
         * Changes held back because their rows have unsent edits; applySyncPage stores them with
         * the page.
         */
        val deferred = mutableListOf<FieldPendingSyncChangeEntity>()

        /**
         * Adds one change; returns false when its record has local edits not yet sent, in which
         * case the change is deferred (or, replaying deferred changes, left where it is). A
         * "rejected" change names a create the service refused by its client sync ID.
         */
        suspend fun add(change: MobileSyncChange, deferLocalEdits: Boolean = true): Boolean {
            val id = change.entityId
            // A record is read only for an upsert whose payload is a JSON object; for a delete or
            // a rejection it is null.
            val record = (change.record as? JsonObject)?.takeIf { change.operation == "upsert" }
            // A record with no row here has a null state and so no local edits.
            fun hasLocalEdits(syncState: String?) = syncState != null && syncState != SyncState.Synced.rawValue
            // Only notebooks, walks, funds and expenses are checked; changes to issues, updates,
            // meetings and allocations are never deferred.
            val edited = when (change.entityType) {
                "notebook" -> hasLocalEdits(dao.notebookByRemoteID(id)?.syncState)
                "division_walk" -> hasLocalEdits(dao.divisionWalkByRemoteID(id)?.syncState)
                "member_fund" -> hasLocalEdits(dao.memberFundByRemoteID(id)?.syncState)
                "expense" -> hasLocalEdits(dao.expenseByRemoteID(id)?.syncState)
                else -> false
            }
            if (edited) {
                if (deferLocalEdits) {
                    // Kept with a new id, the change's sequence and its record as text, ready for
                    // asChange to rebuild later.
                    deferred += FieldPendingSyncChangeEntity(
                        UUID.randomUUID().toString(), accountKey, change.sequence, change.entityType, id,
                        change.operation, change.record?.toString(), now(),
                    )
                }
                return false
            }
            when (change.entityType) {
                "issue" -> when {
                    // The row already holding this server id lends its localID and phone-only
                    // fields, so a pulled change does not duplicate a synced issue.
                    record != null -> issues += issueFromServer(dao.issueByRemoteID(id), record)
                    change.operation == "delete" -> issueDeletes += id
                    change.operation == "rejected" -> failedIssues += id
                }
                "update" -> when {
                    record != null -> updates += updateFromServer(dao.updateByRemoteID(id), record)
                    change.operation == "delete" -> updateDeletes += id
                    change.operation == "rejected" -> failedUpdates += id
                }
                "notebook" -> when {
                    record != null -> notebooks += notebookFromServer(dao.notebookByRemoteID(id), recordJson.decodeFromJsonElement(record))
                    change.operation == "delete" -> notebookDeletes += id
                }
                "meeting" -> when {
                    record != null -> meetings += meetingFromServer(dao.meetingByRemoteID(id), recordJson.decodeFromJsonElement(record))
                    change.operation == "delete" -> meetingDeletes += id
                }
                "division_walk" -> when {
                    record != null -> divisionWalks += divisionWalkFromServer(dao.divisionWalkByRemoteID(id), recordJson.decodeFromJsonElement(record))
                    change.operation == "delete" -> divisionWalkDeletes += id
                }
                "member_fund" -> when {
                    record != null -> memberFunds += memberFundFromServer(dao.memberFundByRemoteID(id), recordJson.decodeFromJsonElement(record))
                    // A delete for a fund not on the phone adds nothing.
                    change.operation == "delete" -> dao.memberFundByRemoteID(id)?.let { memberFundDeletes += it }
                }
                "member_fund_allocation" -> if (record != null) {
                    val allocation = recordJson.decodeFromJsonElement<RemoteMemberFundAllocation>(record)
                    // A fund pulled in the same page is not stored yet, so it is looked for here too.
                    val fundLocalID = dao.memberFundByRemoteID(allocation.fundId)?.localID
                        ?: memberFunds.firstOrNull { it.remoteID == allocation.fundId }?.localID
                        ?: allocation.fundId
                    allocations += allocationFromServer(dao.memberFundAllocationByRemoteID(id), allocation, fundLocalID)
                }
                "expense" -> when {
                    record != null -> expenses += expenseFromServer(dao.expenseByRemoteID(id), recordJson.decodeFromJsonElement(record))
                    change.operation == "delete" -> expenseDeletes += id
                }
            }
            return true
        }

        /**
         * Every list and the checkpoint go to the DAO in one call.
         */
        suspend fun apply(checkpoint: FieldSyncCheckpointEntity) = dao.applySyncPage(
            checkpoint, issues, updates, notebooks, meetings, divisionWalks, memberFunds, allocations, expenses,
            issueDeletes, updateDeletes, notebookDeletes, meetingDeletes, divisionWalkDeletes, memberFundDeletes, expenseDeletes,
            failedIssues, failedUpdates, deferred,
        )
    }

    /** A part of a server record kept as JSON text: what the record carries, else what was kept. */
    private fun cachedPart(record: JsonObject, key: String, current: String?): String? =
        record[key]?.takeIf { it !is JsonNull }?.toString() ?: current

    /**
     * The row for a server issue. The issue's sub-resources that the record carries (notes,
     * actions, files, links, history) replace the cached ones, so the pull and the detail refresh
     * both keep them; what only this phone knows (its photos, its draft link) stays.
     */
    private fun issueFromServer(existing: FieldIssueEntity?, record: JsonObject): FieldIssueEntity {
        val issue = recordJson.decodeFromJsonElement<RemoteIssue>(record)
        // Server fields replace the row's. The parish id and name fall back to the row's values
        // only when the server sends none, and an empty createdAt falls back to the row's value,
        // then to now.
        return FieldIssueEntity(
            localID = existing?.localID ?: issue.id,
            remoteID = issue.id,
            parishID = issue.parishId ?: existing?.parishID.orEmpty(),
            parishName = issue.parish.ifEmpty { existing?.parishName.orEmpty() },
            createdRoleAssignmentID = issue.createdRoleAssignmentId,
            createdRoleLabel = issue.createdRoleLabel,
            category = issue.category,
            title = issue.title,
            summary = issue.summary,
            locationText = issue.locationText,
            status = issue.status,
            sensitive = issue.sensitive,
            latitude = issue.latitude,
            longitude = issue.longitude,
            clarifier = issue.locationClarifier,
            caseworkReference = issue.caseworkReference,
            reportReference = issue.externalReference,
            defectDetail = issue.defectDetail,
            photoRelativePath = existing?.photoRelativePath,
            noteCount = issue.noteCount,
            attachmentCount = issue.attachmentCount,
            followUpDate = issue.currentFollowUpDate,
            followUpKind = issue.currentFollowUpKind,
            followUpBasis = issue.currentFollowUpBasis,
            followUpBasisDate = issue.currentFollowUpBasisDate,
            lastActivityAt = issue.lastActivityAt,
            reminderSnoozedUntil = issue.reminderSnoozedUntil,
            reminderDismissedAt = issue.reminderDismissedAt,
            cachedNotesJSON = cachedPart(record, "notes", existing?.cachedNotesJSON),
            cachedActionsJSON = cachedPart(record, "actions", existing?.cachedActionsJSON),
            cachedContactsJSON = cachedPart(record, "contacts", existing?.cachedContactsJSON),
            cachedLinkedUpdatesJSON = cachedPart(record, "linked_updates", existing?.cachedLinkedUpdatesJSON),
            cachedSourceUpdateJSON = cachedPart(record, "source_update", existing?.cachedSourceUpdateJSON),
            cachedSourceUpdateItemTitle = record["source_update_item_title"]?.jsonPrimitive?.contentOrNull ?: existing?.cachedSourceUpdateItemTitle,
            cachedSourceUpdateItemDetail = record["source_update_item_detail"]?.jsonPrimitive?.contentOrNull ?: existing?.cachedSourceUpdateItemDetail,
            cachedRelatedIssuesJSON = cachedPart(record, "related_issues", existing?.cachedRelatedIssuesJSON),
            cachedActivityJSON = cachedPart(record, "activity", existing?.cachedActivityJSON),
            cachedFeedbackLinksJSON = cachedPart(record, "feedback_links", existing?.cachedFeedbackLinksJSON),
            cachedFeedbackSummaryJSON = cachedPart(record, "feedback_summary", existing?.cachedFeedbackSummaryJSON),
            cachedFeedbackHistoryJSON = cachedPart(record, "feedback_history", existing?.cachedFeedbackHistoryJSON),
            cachedAttachmentsJSON = cachedPart(record, "attachments", existing?.cachedAttachmentsJSON),
            cachedPhotoPathsCSV = existing?.cachedPhotoPathsCSV,
            sourceUpdateLocalID = existing?.sourceUpdateLocalID,
            sourceUpdateItemID = existing?.sourceUpdateItemID,
            remoteDraftID = existing?.remoteDraftID,
            draftSyncFingerprint = existing?.draftSyncFingerprint,
            draftSyncedAt = existing?.draftSyncedAt,
            createdAt = issue.createdAt.ifEmpty { existing?.createdAt ?: now() },
            updatedAt = issue.updatedAt.ifEmpty { now() },
            syncState = SyncState.Synced.rawValue,
            collaborationJSON = cachedPart(record, "collaboration", existing?.collaborationJSON),
            collaborationRevision = issue.collaborationRevision,
        )
    }

    /** The row for a server update; like issueFromServer, carried sub-resources replace the cached. */
    private fun updateFromServer(existing: FieldUpdateEntity?, record: JsonObject): FieldUpdateEntity {
        val update = recordJson.decodeFromJsonElement<RemoteUpdate>(record)
        val contact = update.contact
        // Contact fields prefer the nested contact object, then the update's own contact fields.
        // Area names are joined with bars, the form queueUpdate stored.
        return FieldUpdateEntity(
            localID = existing?.localID ?: update.id,
            remoteID = update.id,
            recordKind = update.recordKind,
            summary = update.summary,
            notes = update.notes,
            areaScope = update.areaScope,
            areaNamesCSV = update.areaNames.joinToString("|"),
            areaParishIDsCSV = update.areaParishIds.joinToString(","),
            createdRoleAssignmentID = update.createdRoleAssignmentId,
            createdRoleLabel = update.createdRoleLabel.ifEmpty { null },
            visibility = update.visibility,
            source = update.source,
            sourceDetail = update.sourceDetail,
            locationText = update.locationText,
            latitude = update.latitude,
            longitude = update.longitude,
            caseworkReference = update.caseworkReference.ifEmpty { null },
            referenceNumber = update.referenceNumber.ifEmpty { null },
            residentStatus = update.residentStatus,
            reporterName = update.reporter.name,
            reporterEmail = update.reporter.email,
            reporterPhone = update.reporter.phone,
            reporterAddress = update.reporter.address,
            reporterPreferredMethod = update.reporter.preferredMethod,
            reporterConsent = update.reporter.consent,
            contactRemoteID = contact?.id,
            contactName = contact?.name ?: update.contactName,
            contactOrganisation = contact?.organisation,
            contactEmail = contact?.email ?: update.contactEmail,
            contactPhone = contact?.phone ?: update.contactPhone,
            contactAddress = contact?.address ?: update.contactAddress,
            contactPreferredMethod = contact?.preferredContactMethod ?: update.contactPreferredMethod,
            contactConsent = contact?.contactConsent ?: update.contactConsent,
            wantsFeedback = update.wantsFeedback,
            publicSummary = update.publicSummary,
            linkedIssueRemoteID = update.linkedIssueId,
            linkedIssueSummary = update.linkedIssueSummary,
            photoRelativePath = existing?.photoRelativePath,
            entryCount = update.entryCount,
            hasPhoto = update.hasPhoto,
            followUpDate = update.currentFollowUpDate,
            followUpKind = update.currentFollowUpKind,
            followUpBasis = update.currentFollowUpBasis,
            followUpBasisDate = update.currentFollowUpBasisDate,
            lastActivityAt = update.lastActivityAt,
            reminderSnoozedUntil = update.reminderSnoozedUntil,
            reminderDismissedAt = update.reminderDismissedAt,
            cachedEntriesJSON = cachedPart(record, "entries", existing?.cachedEntriesJSON),
            cachedActivityJSON = cachedPart(record, "activity", existing?.cachedActivityJSON),
            itemsJSON = cachedPart(record, "items", existing?.itemsJSON),
            cachedLinkedIssuesJSON = cachedPart(record, "linked_issues", existing?.cachedLinkedIssuesJSON),
            cachedLinkedContactsJSON = cachedPart(record, "linked_contacts", existing?.cachedLinkedContactsJSON),
            cachedAttachmentsJSON = cachedPart(record, "attachments", existing?.cachedAttachmentsJSON),
            cachedPhotoPathsCSV = existing?.cachedPhotoPathsCSV,
            createdAt = update.createdAt.ifEmpty { existing?.createdAt ?: now() },
            updatedAt = update.updatedAt.ifEmpty { now() },
            syncState = SyncState.Synced.rawValue,
            collaborationJSON = cachedPart(record, "collaboration", existing?.collaborationJSON),
            collaborationRevision = update.collaborationRevision,
        )
    }

    // Sections are stored in the same input shape queueNotebook writes, so an edit screen reads
    // both alike. A missing role label, createdAt or updatedAt keeps the row's value or falls back
    // to now.
    private fun notebookFromServer(existing: FieldNotebookEntity?, note: RemoteNote) = FieldNotebookEntity(
        localID = existing?.localID ?: note.id,
        remoteID = note.id,
        createdRoleAssignmentID = note.createdRoleAssignmentId,
        createdRoleLabel = note.createdRoleLabel ?: existing?.createdRoleLabel,
        hasAreaImpact = note.hasAreaImpact,
        sectionsJSON = json.encodeToString(note.sections.map { NotebookSectionInput(it.id, it.heading, it.body, it.hasAreaImpact) }),
        title = note.title,
        body = note.body,
        createdAt = note.createdAt ?: existing?.createdAt ?: now(),
        updatedAt = note.updatedAt ?: now(),
        syncState = SyncState.Synced.rawValue,
    )

    // An empty client sync ID is stored as null, and an empty role label keeps the row's label.
    private fun divisionWalkFromServer(existing: FieldDivisionWalkEntity?, walk: RemoteDivisionWalk) = FieldDivisionWalkEntity(
        localID = existing?.localID ?: walk.id,
        remoteID = walk.id,
        clientSyncID = walk.clientSyncId.ifEmpty { null },
        createdRoleAssignmentID = walk.createdRoleAssignmentId,
        createdRoleLabel = walk.createdRoleLabel.ifEmpty { existing?.createdRoleLabel },
        parishID = walk.parishId,
        parishName = walk.parishName,
        roadName = walk.roadName,
        walkedOn = walk.walkedOn,
        notes = walk.notes,
        locationText = walk.locationText,
        latitude = walk.latitude,
        longitude = walk.longitude,
        roadSectionIDsCSV = walk.roadSectionIds.joinToString(","),
        manualMiles = walk.manualMiles,
        coveredMeters = walk.coveredMeters,
        coverageNote = walk.coverageNote.orEmpty(),
        monthsSinceWalked = walk.monthsSinceWalked,
        status = walk.status,
        createdAt = walk.createdAt ?: existing?.createdAt ?: now(),
        updatedAt = walk.updatedAt ?: now(),
        syncState = SyncState.Synced.rawValue,
    )

    // Missing planned or withdrawn totals count as zero; the other totals are taken as the service
    // gives them.
    private fun memberFundFromServer(existing: FieldMemberFundEntity?, fund: RemoteMemberFund) = FieldMemberFundEntity(
        localID = existing?.localID ?: fund.id,
        remoteID = fund.id,
        clientSyncID = fund.clientSyncId,
        createdRoleAssignmentID = fund.createdRoleAssignmentId ?: existing?.createdRoleAssignmentID,
        createdRoleLabel = fund.createdRoleLabel ?: existing?.createdRoleLabel,
        name = fund.name,
        financialYear = fund.financialYear,
        startsOn = fund.startsOn,
        endsOn = fund.endsOn,
        startingAmountPence = fund.startingAmountPence,
        rules = fund.rules,
        notes = fund.notes,
        archivedAt = fund.archivedAt,
        plannedPence = fund.totals.plannedPence ?: 0,
        committedPence = fund.totals.committedPence,
        paidPence = fund.totals.paidPence,
        withdrawnPence = fund.totals.withdrawnPence ?: 0,
        remainingPence = fund.totals.remainingPence,
        createdAt = fund.createdAt ?: existing?.createdAt ?: now(),
        updatedAt = fund.updatedAt ?: now(),
        syncState = SyncState.Synced.rawValue,
    )

    // fundLocalID comes from the caller, so an allocation keeps pointing at the fund row the
    // caller resolved.
    private fun allocationFromServer(
        existing: FieldMemberFundAllocationEntity?,
        allocation: RemoteMemberFundAllocation,
        fundLocalID: String,
    ) = FieldMemberFundAllocationEntity(
        localID = existing?.localID ?: allocation.id,
        remoteID = allocation.id,
        clientSyncID = allocation.clientSyncId,
        fundLocalID = fundLocalID,
        fundRemoteID = allocation.fundId,
        recipient = allocation.recipient,
        purpose = allocation.purpose,
        allocationDate = allocation.allocationDate,
        amountPence = allocation.amountPence,
        status = allocation.status,
        notes = allocation.notes,
        createdAt = allocation.createdAt ?: existing?.createdAt ?: now(),
        updatedAt = allocation.updatedAt ?: now(),
        syncState = SyncState.Synced.rawValue,
    )

    // Receipt paths stay the phone's own, and the attachment count is the length of the service's
    // attachment list.
    private fun expenseFromServer(existing: FieldExpenseEntity?, expense: RemoteExpense) = FieldExpenseEntity(
        localID = existing?.localID ?: expense.id,
        remoteID = expense.id,
        clientSyncID = expense.clientSyncId,
        createdRoleAssignmentID = expense.createdRoleAssignmentId ?: existing?.createdRoleAssignmentID,
        createdRoleLabel = expense.createdRoleLabel ?: existing?.createdRoleLabel,
        expenseDate = expense.expenseDate,
        category = expense.category,
        amountPence = expense.amountPence,
        payee = expense.payee,
        purpose = expense.purpose,
        location = expense.location,
        notes = expense.notes,
        receiptPhotoPathsCSV = existing?.receiptPhotoPathsCSV,
        attachmentCount = expense.attachments.size,
        archivedAt = expense.archivedAt,
        createdAt = expense.createdAt ?: existing?.createdAt ?: now(),
        updatedAt = expense.updatedAt ?: now(),
        syncState = SyncState.Synced.rawValue,
    )

    // endregion

    // region Device data

    /**
     * Drops the detail downloaded for offline use from synced issues and updates untouched for six
     * months; the records stay. Returns whether anything was removed.
     */
    suspend fun clearExpiredSyncedOfflineCache(): Boolean {
        // The cutoff is six calendar months before now, in UTC.
        val cutoff = Instant.now().atOffset(ZoneOffset.UTC).minusMonths(6).toInstant()
        fun expired(syncState: String, updatedAt: String) = syncState == SyncState.Synced.rawValue &&
            runCatching { OffsetDateTime.parse(updatedAt).toInstant().isBefore(cutoff) }.getOrDefault(false)
        var changed = false
        // Only the cached detail columns are cleared; the row stays and the next detail refresh
        // fills them again.
        dao.issues().filter { expired(it.syncState, it.updatedAt) }.forEach { issue ->
            val cleared = issue.copy(
                cachedNotesJSON = null, cachedActionsJSON = null, cachedContactsJSON = null,
                cachedLinkedUpdatesJSON = null, cachedSourceUpdateJSON = null, cachedRelatedIssuesJSON = null,
                cachedActivityJSON = null, cachedFeedbackLinksJSON = null, cachedFeedbackSummaryJSON = null,
                cachedFeedbackHistoryJSON = null, cachedAttachmentsJSON = null,
            )
            // An upsert happens only when something was cached, so the result is false when the
            // rows were already bare.
            if (cleared != issue) {
                dao.upsertIssue(cleared)
                changed = true
            }
        }
        dao.updates().filter { expired(it.syncState, it.updatedAt) }.forEach { update ->
            val cleared = update.copy(
                cachedEntriesJSON = null, cachedActivityJSON = null, cachedLinkedIssuesJSON = null,
                cachedLinkedContactsJSON = null, cachedAttachmentsJSON = null,
            )
            // Same rule for updates, over their own cached parts.
            if (cleared != update) {
                dao.upsertUpdate(cleared)
                changed = true
            }
        }
        return changed
    }

    // endregion

    companion object {
        /** Outbox job kinds: each names the create (or change) that sync replays for the job. */
        const val KIND_ISSUE_CREATE = "issue_create"
        const val KIND_HIGHWAYS_CREATE = "highways_create"
        const val KIND_UPDATE_CREATE = "update_create"
        const val KIND_NOTEBOOK_CREATE = "notebook_create"
        const val KIND_DIVISION_WALK_CREATE = "division_walk_create"
        const val KIND_DIVISION_WALK_UPDATE = "division_walk_update"
        const val KIND_MEMBER_FUND_CREATE = "member_fund_create"
        const val KIND_MEMBER_FUND_ALLOCATION_CREATE = "member_fund_allocation_create"
        const val KIND_EXPENSE_CREATE = "expense_create"
        const val KIND_RESPONSIBILITY_CREATE = "responsibility_create"
        const val KIND_RESPONSIBILITY_SCOPE_CREATE = "responsibility_scope_create"
        const val KIND_RESPONSIBILITY_UPDATE_CREATE = "responsibility_update_create"
        const val KIND_RESPONSIBILITY_ACTION_CREATE = "responsibility_action_create"
        const val KIND_RESPONSIBILITY_KEY_DATE_CREATE = "responsibility_key_date_create"
        const val KIND_RESPONSIBILITY_ACTION_COMPLETE = "responsibility_action_complete"
        const val KIND_CIVIC_PROGRESS_ACKNOWLEDGEMENT = "civic_progress_acknowledgement"

        /** parentKind of an attachment mutation: which record the file belongs to. */
        const val PARENT_ISSUE = "issue"
        const val PARENT_ISSUE_ACTION_UPDATE = "issue_action_update"
        const val PARENT_UPDATE = "update"
        const val PARENT_UPDATE_ENTRY = "update_entry"
        const val PARENT_UPDATE_LOCAL_ENTRY = "update_local_entry"
        const val PARENT_UPDATE_TASK_UPDATE = "update_task_update"
        const val PARENT_RESPONSIBILITY_SCOPE = "responsibility_scope"

        /** syncState of an attachment mutation waiting to be sent (CaseworkDao reads 'pending'). */
        const val ATTACHMENT_PENDING = "pending"

        /** syncState of an attachment mutation the service refused; it waits to be replaced or discarded. */
        const val ATTACHMENT_FAILED = "failed"

        /**
         * Keys inside the casework_contact_cache preferences: the contacts, the bootstrap flag and
         * the queued changes.
         */
        private const val CONTACTS_KEY = "contacts"
        private const val CONTACTS_BOOTSTRAP_KEY = "bootstrap_completed"
        private const val CONTACT_MUTATIONS_KEY = "pending_mutations"

        /**
         * Encodes and decodes job payloads, cached lists and contact preferences; unknown keys are
         * skipped on read.
         */
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Reads server records: a null where the model has a default takes the default. Writing a
         * detail back into record form leaves out what is null, so the cached parts it lacks stay.
         */
        private val recordJson = Json {
            // Unknown keys are skipped on read. Defaults are written out, so a detail re-encoded
            // for issueFromServer or updateFromServer keeps every field those mappings read.
            ignoreUnknownKeys = true
            coerceInputValues = true
            encodeDefaults = true
            explicitNulls = false
        }

        /**
         * Milliseconds, a T separator and a trailing Z make every stamp 24 characters long.
         */
        private val timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        /** Fixed-width UTC timestamps, so the text order the queries sort by is time order. */
        fun now(): String = timestampFormat.format(Instant.now())
    }
}
