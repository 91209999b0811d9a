package uk.h26.casework.field.core.local

import android.content.Context
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.model.CivicProgressAcknowledgementPayload
import uk.h26.casework.field.core.model.DivisionWalkPayload
import uk.h26.casework.field.core.model.ExpensePayload
import uk.h26.casework.field.core.model.IssueRecordStatus
import uk.h26.casework.field.core.model.MemberFundAllocationPayload
import uk.h26.casework.field.core.model.MemberFundPayload
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.MobileNoteSectionPayload
import uk.h26.casework.field.core.model.RemoteContact
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.core.model.ResponsibilityActionCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityKeyDateCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityScopeCreatePayload
import uk.h26.casework.field.core.model.ResponsibilityUpdateCreatePayload
import uk.h26.casework.field.core.model.SyncState
import uk.h26.casework.field.core.model.UpdateEntryPayload
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection
import uk.h26.casework.field.core.photo.AndroidPhotoStore

/**
 * A remote draft may overwrite local state only when no discard is pending and there is either no
 * local record or a synced draft, so unsynced local edits are never lost.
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

    // region Flows

    val issues: Flow<List<FieldIssueEntity>> = dao.observeIssues()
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
    val contactDirectory: Flow<ContactDirectoryCache> = contactDirectoryState

    // endregion

    // region Issues

    suspend fun queueIssue(input: IssueDraftInput) {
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
        storeIssueCreate(issue.localID, issue.createdAt, issue.remoteDraftID, input, input.sourceDraftClientID ?: issue.localID)
    }

    private suspend fun storeIssueCreate(
        localID: String,
        createdAt: String,
        remoteDraftID: String?,
        input: IssueDraftInput,
        sourceDraftClientID: String?,
    ) {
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
        input.pendingFileAttachments.forEach { selection ->
            queueAttachmentMutation(localID, PARENT_ISSUE, localID, null, null, null, selection, "create")
        }
    }

    suspend fun queueHighways(input: HighwaysDraftInput) {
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

    private suspend fun storeIssueLocalNote(
        issueLocalID: String,
        actionRemoteID: String?,
        body: String,
        waitingOn: String,
        followUpDate: String?,
    ) {
        val timestamp = now()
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

    // endregion

    // region Updates

    suspend fun queueUpdate(input: UpdateDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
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
        input.attachments.forEach { selection ->
            queueAttachmentMutation(localID, PARENT_UPDATE, localID, null, null, null, selection, "create")
        }
    }

    suspend fun addUpdateLocalEntry(updateLocalID: String, payload: UpdateEntryPayload) {
        val timestamp = now()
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

    // endregion

    // region Notebooks

    suspend fun queueNotebook(input: NotebookDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        val hasAreaImpact = input.sections.any { it.hasAreaImpact }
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
        dao.queueNotebook(notebook, OutboxJobEntity(localID, KIND_NOTEBOOK_CREATE, json.encodeToString(payload), timestamp))
    }

    // endregion

    // region Meetings

    /**
     * Stores meetings the server returned; a meeting already cached keeps its localID and its
     * reminder choice, which only this phone knows.
     */
    suspend fun cacheMeetings(meetings: List<RemoteMeeting>) {
        meetings.forEach { meeting ->
            val existing = dao.meetingByRemoteID(meeting.id)
            dao.upsertMeeting(
                FieldMeetingEntity(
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
                ),
            )
        }
    }

    suspend fun setMeetingReminder(remoteID: String, enabled: Boolean) {
        val meeting = dao.meetingByRemoteID(remoteID) ?: return
        dao.upsertMeeting(meeting.copy(reminderEnabled = enabled))
    }

    // endregion

    // region Division walks

    suspend fun queueDivisionWalk(input: DivisionWalkDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
        dao.upsertDivisionWalk(divisionWalkEntity(localID, null, input, timestamp, timestamp))
        queueDivisionWalkCreate(localID, input, timestamp)
    }

    /**
     * A walk the server has not seen yet only has its queued create rewritten (same job id); a
     * synced walk gets an update job.
     */
    suspend fun updateDivisionWalk(walk: FieldDivisionWalkEntity, input: DivisionWalkDraftInput) {
        val timestamp = now()
        dao.upsertDivisionWalk(divisionWalkEntity(walk.localID, walk.remoteID, input, walk.createdAt, timestamp))
        val remoteID = walk.remoteID
        if (remoteID == null) {
            queueDivisionWalkCreate(walk.localID, input, timestamp)
        } else {
            val payload = DivisionWalkUpdateOutboxPayload(walk.localID, remoteID, divisionWalkPayload(remoteID, input))
            queueJob(UUID.randomUUID().toString(), KIND_DIVISION_WALK_UPDATE, json.encodeToString(payload), timestamp)
        }
    }

    private suspend fun queueDivisionWalkCreate(localID: String, input: DivisionWalkDraftInput, timestamp: String) {
        val payload = DivisionWalkCreateOutboxPayload(localID, divisionWalkPayload(localID, input))
        queueJob(localID, KIND_DIVISION_WALK_CREATE, json.encodeToString(payload), timestamp)
    }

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

    // endregion

    // region Expenses

    suspend fun queueExpense(input: ExpenseDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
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

    // endregion

    // region Responsibilities

    suspend fun queueResponsibility(input: ResponsibilityDraftInput) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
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

    suspend fun queueResponsibilityScope(
        responsibility: FieldResponsibilityEntity,
        parent: FieldResponsibilityScopeEntity?,
        title: String,
    ) {
        val localID = UUID.randomUUID().toString()
        val timestamp = now()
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
        dao.upsertResponsibilityAction(action.copy(status = "done", syncState = SyncState.Queued.rawValue))
        val payload = ResponsibilityActionCompleteOutboxPayload(
            responsibilityLocalID = responsibility.localID,
            actionLocalID = action.localID,
            actionRemoteID = action.remoteID ?: action.localID,
        )
        queueJob(UUID.randomUUID().toString(), KIND_RESPONSIBILITY_ACTION_COMPLETE, json.encodeToString(payload), timestamp)
    }

    // endregion

    // region Civic progress

    suspend fun queueCivicProgressAcknowledgement(milestoneIDs: List<String>) {
        val payload = CivicProgressAcknowledgementPayload(milestoneIDs)
        queueJob(UUID.randomUUID().toString(), KIND_CIVIC_PROGRESS_ACKNOWLEDGEMENT, json.encodeToString(payload), now())
    }

    // endregion

    // region Contacts

    /**
     * A contact made offline gets its client sync ID as its id until the server returns its own.
     */
    suspend fun createLocalContact(payload: MobileContactPayload): RemoteContact {
        val clientSyncID = payload.clientSyncID.ifBlank { UUID.randomUUID().toString() }
        val contact = contactFrom(clientSyncID, payload.copy(clientSyncID = clientSyncID))
        val directory = contactDirectoryState.value
        saveContactDirectory(
            directory.copy(contacts = directory.contacts + contact),
            pendingContactMutations() + QueuedContactMutation("create", contact, payload.copy(clientSyncID = clientSyncID)),
        )
        return contact
    }

    /**
     * Editing a contact whose create is still queued rewrites that create instead, since the server
     * cannot update what it has not received.
     */
    suspend fun editLocalContact(id: String, payload: MobileContactPayload) {
        val directory = contactDirectoryState.value
        val existing = directory.contacts.firstOrNull { it.id == id }
        val contact = contactFrom(id, payload).copy(clientSyncID = existing?.clientSyncID)
        val pending = pendingContactMutations()
        val queuedCreate = pending.firstOrNull { it.operation == "create" && it.contact.id == id }
        val mutations = if (queuedCreate != null) {
            pending.map { if (it === queuedCreate) it.copy(contact = contact, payload = payload.copy(clientSyncID = id)) else it }
        } else {
            pending + QueuedContactMutation("update", contact, payload)
        }
        saveContactDirectory(directory.copy(contacts = directory.contacts.map { if (it.id == id) contact else it }), mutations)
    }

    /**
     * Deleting a contact that was never sent just drops its queued changes.
     */
    suspend fun deleteLocalContact(contact: RemoteContact) {
        val directory = contactDirectoryState.value
        val pending = pendingContactMutations()
        val wasQueuedCreate = pending.any { it.operation == "create" && it.contact.id == contact.id }
        val remaining = pending.filterNot { it.contact.id == contact.id }
        val mutations = if (wasQueuedCreate) {
            remaining
        } else {
            remaining + QueuedContactMutation("delete", contact, contactPayload(contact))
        }
        saveContactDirectory(directory.copy(contacts = directory.contacts.filterNot { it.id == contact.id }), mutations)
    }

    suspend fun clearContactDirectory() {
        contactPreferences().edit().clear().apply()
        contactDirectoryState.value = ContactDirectoryCache()
    }

    internal fun pendingContactMutations(): List<QueuedContactMutation> =
        contactPreferences().getString(CONTACT_MUTATIONS_KEY, null)
            ?.let { runCatching { json.decodeFromString<List<QueuedContactMutation>>(it) }.getOrNull() }
            .orEmpty()

    /**
     * Writes the cached directory and the queued changes together, then publishes the directory.
     */
    internal fun saveContactDirectory(directory: ContactDirectoryCache, mutations: List<QueuedContactMutation>) {
        contactPreferences().edit()
            .putString(CONTACTS_KEY, json.encodeToString(directory.contacts))
            .putBoolean(CONTACTS_BOOTSTRAP_KEY, directory.bootstrapCompleted)
            .putString(CONTACT_MUTATIONS_KEY, json.encodeToString(mutations))
            .apply()
        contactDirectoryState.value = directory
    }

    private fun readContactDirectory(): ContactDirectoryCache {
        val preferences = contactPreferences()
        val contacts = preferences.getString(CONTACTS_KEY, null)
            ?.let { runCatching { json.decodeFromString<List<RemoteContact>>(it) }.getOrNull() }
            .orEmpty()
        return ContactDirectoryCache(contacts, preferences.getBoolean(CONTACTS_BOOTSTRAP_KEY, false))
    }

    private fun contactPreferences() = context.getSharedPreferences("casework_contact_cache", Context.MODE_PRIVATE)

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
        queueAttachmentMutation(update.localID, PARENT_UPDATE_LOCAL_ENTRY, entry.id, null, update.remoteID, null, selection, "create")
    }

    suspend fun queueResponsibilityAttachment(
        responsibility: FieldResponsibilityEntity,
        scope: FieldResponsibilityScopeEntity,
        input: ResponsibilityAttachmentDraftInput,
    ) {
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
        val mutation = dao.attachmentMutationByID(mutationID) ?: return
        if (mutation.localFilePath != selection.localFilePath) AndroidPhotoStore.remove(context, mutation.localFilePath)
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
        dao.upsertOutbox(OutboxJobEntity(id = id, kind = kind, payloadJSON = payloadJSON, createdAt = createdAt))
    }

    // endregion

    // region Device data

    /**
     * Drops the detail downloaded for offline use from synced issues and updates untouched for six
     * months; the records stay. Returns whether anything was removed.
     */
    suspend fun clearExpiredSyncedOfflineCache(): Boolean {
        val cutoff = Instant.now().atOffset(ZoneOffset.UTC).minusMonths(6).toInstant()
        fun expired(syncState: String, updatedAt: String) = syncState == SyncState.Synced.rawValue &&
            runCatching { OffsetDateTime.parse(updatedAt).toInstant().isBefore(cutoff) }.getOrDefault(false)
        var changed = false
        dao.issues().filter { expired(it.syncState, it.updatedAt) }.forEach { issue ->
            val cleared = issue.copy(
                cachedNotesJSON = null, cachedActionsJSON = null, cachedContactsJSON = null,
                cachedLinkedUpdatesJSON = null, cachedSourceUpdateJSON = null, cachedRelatedIssuesJSON = null,
                cachedActivityJSON = null, cachedFeedbackLinksJSON = null, cachedFeedbackSummaryJSON = null,
                cachedFeedbackHistoryJSON = null, cachedAttachmentsJSON = null,
            )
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

        private const val CONTACTS_KEY = "contacts"
        private const val CONTACTS_BOOTSTRAP_KEY = "bootstrap_completed"
        private const val CONTACT_MUTATIONS_KEY = "pending_mutations"

        val json = Json { ignoreUnknownKeys = true }

        private val timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        /** Fixed-width UTC timestamps, so the text order the queries sort by is time order. */
        fun now(): String = timestampFormat.format(Instant.now())
    }
}
