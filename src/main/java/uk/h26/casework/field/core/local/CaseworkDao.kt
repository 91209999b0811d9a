package uk.h26.casework.field.core.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CaseworkDao {
    /**
     * The observe and suspend variants share the same filter and ordering, so streamed and
     * one-shot reads return rows in the same order.
     */
    @Query("SELECT * FROM issues WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeIssues(): Flow<List<FieldIssueEntity>>

    @Query("SELECT * FROM issues WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    suspend fun issues(): List<FieldIssueEntity>

    @Query("SELECT * FROM updates WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeUpdates(): Flow<List<FieldUpdateEntity>>

    @Query("SELECT * FROM updates WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    suspend fun updates(): List<FieldUpdateEntity>

    @Query("SELECT * FROM field_notebooks WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeNotebooks(): Flow<List<FieldNotebookEntity>>

    @Query("SELECT * FROM field_meetings WHERE deletedAt IS NULL ORDER BY startedAt DESC")
    fun observeMeetings(): Flow<List<FieldMeetingEntity>>

    @Query("SELECT * FROM field_meetings WHERE deletedAt IS NULL ORDER BY startedAt DESC")
    suspend fun meetings(): List<FieldMeetingEntity>

    @Query("SELECT * FROM field_division_walks WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeDivisionWalks(): Flow<List<FieldDivisionWalkEntity>>

    @Query("SELECT * FROM field_member_funds WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeMemberFunds(): Flow<List<FieldMemberFundEntity>>

    @Query("SELECT * FROM field_member_funds WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    suspend fun memberFunds(): List<FieldMemberFundEntity>

    @Query("SELECT * FROM field_member_fund_allocations WHERE deletedAt IS NULL ORDER BY updatedAt DESC")
    fun observeMemberFundAllocations(): Flow<List<FieldMemberFundAllocationEntity>>

    @Query("SELECT * FROM field_expenses WHERE deletedAt IS NULL ORDER BY occurredOn DESC")
    fun observeExpenses(): Flow<List<FieldExpenseEntity>>

    @Query("SELECT * FROM field_expenses WHERE deletedAt IS NULL ORDER BY occurredOn DESC")
    suspend fun expenses(): List<FieldExpenseEntity>

    @Query("SELECT * FROM field_responsibilities WHERE deletedAt IS NULL ORDER BY createdAt ASC")
    fun observeResponsibilities(): Flow<List<FieldResponsibilityEntity>>

    @Query("SELECT * FROM field_responsibilities WHERE deletedAt IS NULL ORDER BY createdAt ASC")
    suspend fun responsibilities(): List<FieldResponsibilityEntity>

    @Query(
        "SELECT * FROM field_responsibility_scopes WHERE deletedAt IS NULL " +
            "ORDER BY sortOrder ASC, createdAt ASC",
    )
    fun observeAllResponsibilityScopes(): Flow<List<FieldResponsibilityScopeEntity>>

    @Query(
        "SELECT * FROM field_responsibility_updates WHERE deletedAt IS NULL " +
            "ORDER BY updateDate DESC, createdAt DESC",
    )
    fun observeAllResponsibilityUpdates(): Flow<List<FieldResponsibilityUpdateEntity>>

    @Query(
        "SELECT * FROM field_responsibility_key_dates WHERE deletedAt IS NULL " +
            "ORDER BY dueDate ASC, createdAt ASC",
    )
    fun observeAllResponsibilityKeyDates(): Flow<List<FieldResponsibilityKeyDateEntity>>

    @Query(
        "SELECT * FROM field_responsibility_actions WHERE deletedAt IS NULL " +
            "ORDER BY dueDate ASC, createdAt ASC",
    )
    fun observeAllResponsibilityActions(): Flow<List<FieldResponsibilityActionEntity>>

    @Query(
        "SELECT * FROM field_responsibility_scopes WHERE deletedAt IS NULL " +
            "AND responsibilityLocalID = :responsibilityLocalID " +
            "ORDER BY sortOrder ASC, createdAt ASC",
    )
    /**
     * Ordered by sortOrder first; createdAt breaks ties between equal sortOrder values.
     */
    fun observeResponsibilityScopes(responsibilityLocalID: String): Flow<List<FieldResponsibilityScopeEntity>>

    @Query(
        "SELECT * FROM field_responsibility_updates WHERE deletedAt IS NULL " +
            "AND responsibilityLocalID = :responsibilityLocalID ORDER BY updateDate DESC, createdAt DESC",
    )
    fun observeResponsibilityUpdates(responsibilityLocalID: String): Flow<List<FieldResponsibilityUpdateEntity>>

    @Query(
        "SELECT * FROM field_responsibility_key_dates WHERE deletedAt IS NULL " +
            "AND responsibilityLocalID = :responsibilityLocalID ORDER BY dueDate ASC, createdAt ASC",
    )
    fun observeResponsibilityKeyDates(responsibilityLocalID: String): Flow<List<FieldResponsibilityKeyDateEntity>>

    @Query(
        "SELECT * FROM field_responsibility_actions WHERE deletedAt IS NULL " +
            "AND responsibilityLocalID = :responsibilityLocalID ORDER BY dueDate ASC, createdAt ASC",
    )
    fun observeResponsibilityActions(responsibilityLocalID: String): Flow<List<FieldResponsibilityActionEntity>>

    @Query("SELECT * FROM field_responsibilities WHERE localID = :localID")
    suspend fun responsibilityByLocalID(localID: String): FieldResponsibilityEntity?

    @Query("SELECT * FROM field_responsibilities WHERE remoteID = :remoteID")
    suspend fun responsibilityByRemoteID(remoteID: String): FieldResponsibilityEntity?

    @Query("SELECT * FROM field_responsibility_scopes WHERE localID = :localID")
    suspend fun responsibilityScopeByLocalID(localID: String): FieldResponsibilityScopeEntity?

    @Query("SELECT * FROM field_responsibility_scopes WHERE remoteID = :remoteID")
    suspend fun responsibilityScopeByRemoteID(remoteID: String): FieldResponsibilityScopeEntity?

    @Query("SELECT * FROM field_responsibility_updates WHERE localID = :localID")
    suspend fun responsibilityUpdateByLocalID(localID: String): FieldResponsibilityUpdateEntity?

    @Query("SELECT * FROM field_responsibility_updates WHERE remoteID = :remoteID")
    suspend fun responsibilityUpdateByRemoteID(remoteID: String): FieldResponsibilityUpdateEntity?

    @Query("SELECT * FROM field_responsibility_key_dates WHERE localID = :localID")
    suspend fun responsibilityKeyDateByLocalID(localID: String): FieldResponsibilityKeyDateEntity?

    @Query("SELECT * FROM field_responsibility_key_dates WHERE remoteID = :remoteID")
    suspend fun responsibilityKeyDateByRemoteID(remoteID: String): FieldResponsibilityKeyDateEntity?

    @Query("SELECT * FROM field_responsibility_actions WHERE localID = :localID")
    suspend fun responsibilityActionByLocalID(localID: String): FieldResponsibilityActionEntity?

    @Query("SELECT * FROM field_responsibility_actions WHERE remoteID = :remoteID")
    suspend fun responsibilityActionByRemoteID(remoteID: String): FieldResponsibilityActionEntity?

    @Query("SELECT * FROM sync_outbox WHERE status IN ('pending', 'failed') ORDER BY createdAt ASC")
    fun observeOutbox(): Flow<List<OutboxJobEntity>>

    /**
     * Only 'pending' jobs; 'failed' jobs are shown by observeOutbox but never retried from here.
     */
    @Query("SELECT * FROM sync_outbox WHERE status = 'pending' ORDER BY createdAt ASC")
    suspend fun pendingOutbox(): List<OutboxJobEntity>

    @Query("SELECT * FROM issues WHERE localID = :localID")
    suspend fun issueByLocalID(localID: String): FieldIssueEntity?

    @Query("SELECT * FROM issues WHERE remoteID = :remoteID")
    suspend fun issueByRemoteID(remoteID: String): FieldIssueEntity?

    @Query("SELECT * FROM issues WHERE remoteDraftID = :remoteDraftID")
    suspend fun issueByRemoteDraftID(remoteDraftID: String): FieldIssueEntity?

    @Query("SELECT * FROM updates WHERE localID = :localID")
    suspend fun updateByLocalID(localID: String): FieldUpdateEntity?

    @Query("SELECT * FROM updates WHERE remoteID = :remoteID")
    suspend fun updateByRemoteID(remoteID: String): FieldUpdateEntity?

    @Query("SELECT * FROM field_notebooks WHERE localID = :localID")
    suspend fun notebookByLocalID(localID: String): FieldNotebookEntity?

    @Query("SELECT * FROM field_notebooks WHERE remoteID = :remoteID")
    suspend fun notebookByRemoteID(remoteID: String): FieldNotebookEntity?

    @Query("SELECT * FROM field_meetings WHERE localID = :localID")
    suspend fun meetingByLocalID(localID: String): FieldMeetingEntity?

    @Query("SELECT * FROM field_meetings WHERE remoteID = :remoteID")
    suspend fun meetingByRemoteID(remoteID: String): FieldMeetingEntity?

    @Query("SELECT * FROM field_division_walks WHERE localID = :localID")
    suspend fun divisionWalkByLocalID(localID: String): FieldDivisionWalkEntity?

    @Query("SELECT * FROM field_division_walks WHERE remoteID = :remoteID")
    suspend fun divisionWalkByRemoteID(remoteID: String): FieldDivisionWalkEntity?

    @Query("SELECT * FROM field_member_funds WHERE localID = :localID")
    suspend fun memberFundByLocalID(localID: String): FieldMemberFundEntity?

    @Query("SELECT * FROM field_member_funds WHERE remoteID = :remoteID")
    suspend fun memberFundByRemoteID(remoteID: String): FieldMemberFundEntity?

    @Query("SELECT * FROM field_member_fund_allocations WHERE localID = :localID")
    suspend fun memberFundAllocationByLocalID(localID: String): FieldMemberFundAllocationEntity?

    @Query("SELECT * FROM field_member_fund_allocations WHERE remoteID = :remoteID")
    suspend fun memberFundAllocationByRemoteID(remoteID: String): FieldMemberFundAllocationEntity?

    @Query("SELECT * FROM field_member_fund_allocations WHERE fundLocalID = :fundLocalID AND deletedAt IS NULL")
    suspend fun memberFundAllocationsForFundLocalID(fundLocalID: String): List<FieldMemberFundAllocationEntity>

    @Query("SELECT * FROM field_expenses WHERE localID = :localID")
    suspend fun expenseByLocalID(localID: String): FieldExpenseEntity?

    @Query("SELECT * FROM field_expenses WHERE remoteID = :remoteID")
    suspend fun expenseByRemoteID(remoteID: String): FieldExpenseEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM issues) OR EXISTS(SELECT 1 FROM updates)")
    suspend fun hasExistingRemoteCache(): Boolean

    /**
     * Reads straight off status and does not filter on deletedAt.
     */
    @Query("SELECT * FROM issues WHERE status = 'needs_review' ORDER BY updatedAt DESC")
    suspend fun localDraftIssues(): List<FieldIssueEntity>

    /**
     * Rows with a recorded lastSyncError are left out, so entries that have failed once drop out
     * of this view.
     */
    @Query("SELECT * FROM field_update_local_entries WHERE lastSyncError IS NULL ORDER BY createdAt ASC")
    fun observeUpdateLocalEntries(): Flow<List<FieldUpdateLocalEntryEntity>>

    @Query("SELECT * FROM field_update_local_entries WHERE lastSyncError IS NULL ORDER BY createdAt ASC")
    suspend fun pendingUpdateLocalEntries(): List<FieldUpdateLocalEntryEntity>

    @Query("SELECT * FROM field_issue_local_notes WHERE lastSyncError IS NULL ORDER BY createdAt ASC")
    fun observeIssueLocalNotes(): Flow<List<FieldIssueLocalNoteEntity>>

    @Query("SELECT * FROM field_issue_local_notes WHERE lastSyncError IS NULL ORDER BY createdAt ASC")
    suspend fun pendingIssueLocalNotes(): List<FieldIssueLocalNoteEntity>

    @Query("SELECT * FROM attachment_mutations WHERE status = 'pending' ORDER BY createdAt ASC")
    suspend fun pendingAttachmentMutations(): List<FieldAttachmentMutationEntity>

    @Query("SELECT * FROM attachment_mutations ORDER BY updatedAt DESC")
    fun observeAttachmentMutations(): Flow<List<FieldAttachmentMutationEntity>>

    /**
     * Each account has one checkpoint row, looked up by accountKey.
     */
    @Query("SELECT * FROM sync_checkpoints WHERE accountKey = :accountKey")
    suspend fun syncCheckpoint(accountKey: String): FieldSyncCheckpointEntity?

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND kind = 'notebook' ORDER BY createdAt ASC")
    suspend fun pendingNoteSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND kind = 'meeting' ORDER BY createdAt ASC")
    suspend fun pendingMeetingSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND kind = 'division_walk' ORDER BY createdAt ASC")
    suspend fun pendingDivisionWalkSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND kind = 'member_fund' ORDER BY createdAt ASC")
    suspend fun pendingMemberFundSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND kind = 'expense' ORDER BY createdAt ASC")
    suspend fun pendingExpenseSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Upsert
    suspend fun upsertOutbox(job: OutboxJobEntity)

    @Query("DELETE FROM sync_outbox WHERE id = :id")
    suspend fun deleteOutbox(id: String)

    @Query("UPDATE sync_outbox SET status = 'failed', lastError = :message WHERE id = :id")
    suspend fun markOutboxFailed(id: String, message: String)

    @Upsert
    suspend fun upsertIssue(issue: FieldIssueEntity)

    @Query("DELETE FROM issues WHERE localID = :localID")
    suspend fun deleteIssue(localID: String)

    @Upsert
    suspend fun upsertUpdate(update: FieldUpdateEntity)

    @Query("DELETE FROM updates WHERE localID = :localID")
    suspend fun deleteUpdate(localID: String)

    @Upsert
    suspend fun upsertNotebook(notebook: FieldNotebookEntity)

    @Query("DELETE FROM field_notebooks WHERE localID = :localID")
    suspend fun deleteNotebook(localID: String)

    @Upsert
    suspend fun upsertMeeting(meeting: FieldMeetingEntity)

    @Upsert
    suspend fun upsertDivisionWalk(walk: FieldDivisionWalkEntity)

    @Query("DELETE FROM field_division_walks WHERE localID = :localID")
    suspend fun deleteDivisionWalk(localID: String)

    @Upsert
    suspend fun upsertMemberFund(fund: FieldMemberFundEntity)

    @Query("DELETE FROM field_member_funds WHERE localID = :localID")
    suspend fun deleteMemberFund(localID: String)

    @Upsert
    suspend fun upsertMemberFundAllocation(allocation: FieldMemberFundAllocationEntity)

    @Query("DELETE FROM field_member_fund_allocations WHERE localID = :localID")
    suspend fun deleteMemberFundAllocation(localID: String)

    @Upsert
    suspend fun upsertExpense(expense: FieldExpenseEntity)

    @Query("DELETE FROM field_expenses WHERE localID = :localID")
    suspend fun deleteExpense(localID: String)

    @Upsert
    suspend fun upsertResponsibility(responsibility: FieldResponsibilityEntity)

    @Upsert
    suspend fun upsertResponsibilityScope(scope: FieldResponsibilityScopeEntity)

    @Upsert
    suspend fun upsertResponsibilityUpdate(update: FieldResponsibilityUpdateEntity)

    @Upsert
    suspend fun upsertResponsibilityKeyDate(keyDate: FieldResponsibilityKeyDateEntity)

    @Upsert
    suspend fun upsertResponsibilityAction(action: FieldResponsibilityActionEntity)

    @Upsert
    suspend fun upsertUpdateLocalEntry(entry: FieldUpdateLocalEntryEntity)

    @Query("DELETE FROM field_update_local_entries WHERE id = :id")
    suspend fun deleteUpdateLocalEntry(id: String)

    @Upsert
    suspend fun upsertIssueLocalNote(note: FieldIssueLocalNoteEntity)

    @Query("DELETE FROM field_issue_local_notes WHERE id = :id")
    suspend fun deleteIssueLocalNote(id: String)

    @Query("DELETE FROM field_issue_local_notes WHERE issueLocalID = :issueLocalID")
    suspend fun deleteIssueLocalNotesForIssue(issueLocalID: String)

    @Upsert
    suspend fun upsertAttachmentMutation(mutation: FieldAttachmentMutationEntity)

    @Query("SELECT * FROM attachment_mutations WHERE id = :id")
    suspend fun attachmentMutationByID(id: String): FieldAttachmentMutationEntity?

    @Query("DELETE FROM attachment_mutations WHERE id = :id")
    suspend fun deleteAttachmentMutation(id: String)

    /**
     * updatedAt is passed in as a string, just as every other timestamp in these queries is.
     */
    @Query(
        "UPDATE attachment_mutations SET status = 'failed', lastError = :message, updatedAt = :updatedAt WHERE id = :id"
    )
    suspend fun markAttachmentMutationFailed(id: String, message: String, updatedAt: String)

    @Upsert
    suspend fun upsertSyncCheckpoint(checkpoint: FieldSyncCheckpointEntity)

    @Upsert
    suspend fun upsertPendingSyncChanges(changes: List<FieldPendingSyncChangeEntity>)

    /**
     * Room expands the list into the IN clause.
     */
    @Query("DELETE FROM field_pending_sync_changes WHERE id IN (:ids)")
    suspend fun deletePendingSyncChanges(ids: List<String>)

    @Query("DELETE FROM field_member_fund_allocations WHERE fundLocalID = :fundLocalID")
    suspend fun deleteMemberFundAllocationsForFundLocalID(fundLocalID: String)

    @Query("UPDATE issues SET status = :status, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateIssueStatus(localID: String, status: String, updatedAt: String)

    @Query("UPDATE issues SET referenceNumber = :referenceNumber, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateIssueReference(localID: String, referenceNumber: String, updatedAt: String)

    @Query("UPDATE issues SET residentCanAccessMagicLink = :status, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateResidentStatus(localID: String, status: String, updatedAt: String)

    /**
     * Ignores soft-deleted issues; deletedAt may be stored as NULL or as an empty string, and both
     * count as live here. geolocationSource is forced to 'manual'.
     */
    @Query(
        "UPDATE issues SET latitude = :latitude, longitude = :longitude, geolocationSource = 'manual', " +
            "updatedAt = :updatedAt WHERE localID = :localID AND (deletedAt IS NULL OR deletedAt = '')",
    )
    suspend fun updateIssuePin(
        localID: String,
        latitude: Double,
        longitude: Double,
        updatedAt: String,
    )

    /**
     * Unlike updateIssuePin, this has no deletedAt guard, so it also clears pins on soft-deleted
     * issues.
     */
    @Query(
        "UPDATE issues SET latitude = NULL, longitude = NULL, geolocationSource = 'manual', " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun clearIssuePin(localID: String, updatedAt: String)

    @Query("UPDATE updates SET referenceNumber = :referenceNumber, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateUpdateReference(localID: String, referenceNumber: String, updatedAt: String)

    /**
     * The subquery picks exactly one row: the earliest pending job for this resource and ID. If
     * there is none, nothing is updated.
     */
    @Query("UPDATE sync_outbox SET status = 'failed' WHERE id = (SELECT id FROM sync_outbox WHERE resourceType = 'issue' AND appGeneratedUUID = :remoteID AND status = 'pending' ORDER BY createdAt ASC LIMIT 1)")
    suspend fun markPendingIssueFailed(remoteID: String)

    @Query("UPDATE sync_outbox SET status = 'failed' WHERE id = (SELECT id FROM sync_outbox WHERE resourceType = 'update' AND appGeneratedUUID = :remoteID AND status = 'pending' ORDER BY createdAt ASC LIMIT 1)")
    suspend fun markPendingUpdateFailed(remoteID: String)

    @Query(
        "UPDATE attachment_mutations SET parentLocalID = :remoteParentID, updatedAt = :updatedAt " +
            "WHERE parentLocalID = :localParentID",
    )
    suspend fun resolveAttachmentParents(localParentID: String, remoteParentID: String, updatedAt: String)

    /**
     * Rewrites the primary localID to the server ID. Anything still referencing the old localID,
     * such as outbox rows, local notes or attachment parents, must be moved separately, for
     * example with resolveAttachmentParents.
     */
    @Query(
        "UPDATE issues SET localID = :remoteID, remoteID = :remoteID, remoteIssueID = :remoteID, " +
            "syncState = :syncState, updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markIssueSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    @Query(
        "UPDATE updates SET localID = :remoteID, remoteID = :remoteID, syncState = :syncState, " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markUpdateSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    /**
     * Also resets pendingOperation to 'none', which makes the walk eligible for
     * deleteSyncedDivisionWalksNotIn.
     */
    @Query(
        "UPDATE field_division_walks SET localID = :remoteID, remoteID = :remoteID, syncState = :syncState, " +
            "pendingOperation = 'none', updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markDivisionWalkSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    /**
     * Also matches localID, because markIssueSynced rewrites localID to the remote ID once a row
     * has synced.
     */
    @Query("DELETE FROM issues WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedIssueByRemoteID(remoteID: String)

    @Query("DELETE FROM updates WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedUpdateByRemoteID(remoteID: String)

    @Query("DELETE FROM field_notebooks WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedNotebookByRemoteID(remoteID: String)

    @Query("DELETE FROM field_meetings WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteMeetingByRemoteID(remoteID: String)

    @Query("DELETE FROM field_division_walks WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedDivisionWalkByRemoteID(remoteID: String)

    /**
     * Only deletes a fund already marked deleted locally, so a live fund sharing the ID survives.
     */
    @Query("DELETE FROM field_member_funds WHERE deletedAt IS NOT NULL AND (remoteID = :remoteID OR localID = :remoteID)")
    suspend fun deleteSyncedMemberFundByRemoteID(remoteID: String)

    @Query("DELETE FROM field_expenses WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedExpenseByRemoteID(remoteID: String)

    /**
     * AND binds tighter than OR, so any issue with a null or empty localID, or with no pending
     * outbox job, is deleted whatever its remoteID. The remoteIDs filter only applies to rows that
     * also have a pending job. An empty remoteIDs list makes NOT IN true for every non-null
     * remoteID. Because NOT IN is used, a null remoteID never matches it.
     */
    @Query("DELETE FROM issues WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT localID FROM sync_outbox WHERE resourceType = 'issue' AND status = 'pending') AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedIssuesNotIn(remoteIDs: List<String>)

    /**
     * Same precedence as the issue sweep: the remoteID check only limits deletion of updates that
     * have a pending outbox job.
     */
    @Query("DELETE FROM updates WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT localID FROM sync_outbox WHERE resourceType = 'update' AND status = 'pending') AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedUpdatesNotIn(remoteIDs: List<String>)

    /**
     * An empty remoteIDs list deletes every notebook with a non-null remoteID. Rows whose remoteID
     * is null are kept.
     */
    @Query("DELETE FROM field_notebooks WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedNotebooksNotIn(remoteIDs: List<String>)

    @Query("DELETE FROM field_meetings WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedMeetingsNotIn(remoteIDs: List<String>)

    /**
     * Keeps any walk with a pending local operation even if the server list omits it. A null
     * remoteID is never matched by NOT IN, so those rows are kept too.
     */
    @Query("DELETE FROM field_division_walks WHERE pendingOperation = 'none' AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedDivisionWalksNotIn(remoteIDs: List<String>)

    @Query("DELETE FROM field_expenses WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedExpensesNotIn(remoteIDs: List<String>)

    @Query("DELETE FROM issues")
    suspend fun deleteAllIssues()

    @Query("DELETE FROM updates")
    suspend fun deleteAllUpdates()

    @Query("DELETE FROM field_update_local_entries")
    suspend fun deleteAllUpdateLocalEntries()

    @Query("DELETE FROM field_issue_local_notes")
    suspend fun deleteAllIssueLocalNotes()

    @Query("DELETE FROM field_notebooks")
    suspend fun deleteAllNotebooks()

    @Query("DELETE FROM field_meetings")
    suspend fun deleteAllMeetings()

    @Query("DELETE FROM sync_outbox")
    suspend fun deleteAllOutbox()

    @Query("DELETE FROM sync_checkpoints")
    suspend fun deleteAllSyncCheckpoints()

    @Query("DELETE FROM field_pending_sync_changes")
    suspend fun deleteAllPendingSyncChanges()

    @Query("DELETE FROM field_responsibilities WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedResponsibilitiesNotIn(remoteIDs: List<String>)

    // Stores the notebook, then queues its outbox job.
    suspend fun queueNotebook(notebook: FieldNotebookEntity, job: OutboxJobEntity) {
        upsertNotebook(notebook)
        upsertOutbox(job)
    }

    // Applies one sync page of upserts, deletes and failure marks, then stores the checkpoint.
    @Transaction
    suspend fun applySyncPage(
        checkpoint: FieldSyncCheckpointEntity,
        issueUpserts: List<FieldIssueEntity>,
        updateUpserts: List<FieldUpdateEntity>,
        notebookUpserts: List<FieldNotebookEntity>,
        meetingUpserts: List<FieldMeetingEntity>,
        divisionWalkUpserts: List<FieldDivisionWalkEntity>,
        memberFundUpserts: List<FieldMemberFundEntity>,
        memberFundAllocationUpserts: List<FieldMemberFundAllocationEntity>,
        expenseUpserts: List<FieldExpenseEntity>,
        issueDeletes: List<String>,
        updateDeletes: List<String>,
        notebookDeletes: List<String>,
        meetingDeletes: List<String>,
        divisionWalkDeletes: List<String>,
        memberFundDeletes: List<FieldMemberFundEntity>,
        expenseDeletes: List<String>,
        failedIssueRemoteIDs: List<String>,
        failedUpdateRemoteIDs: List<String>,
        deferredChanges: List<FieldPendingSyncChangeEntity>,
    ) {
        // Upserts run before deletes, so an ID that is both upserted and deleted in the same page
        // ends up deleted.
        issueUpserts.forEach { upsertIssue(it) }
        updateUpserts.forEach { upsertUpdate(it) }
        notebookUpserts.forEach { upsertNotebook(it) }
        meetingUpserts.forEach { upsertMeeting(it) }
        divisionWalkUpserts.forEach { upsertDivisionWalk(it) }
        memberFundUpserts.forEach { upsertMemberFund(it) }
        memberFundAllocationUpserts.forEach { upsertMemberFundAllocation(it) }
        expenseUpserts.forEach { upsertExpense(it) }
        issueDeletes.forEach { deleteSyncedIssueByRemoteID(it) }
        updateDeletes.forEach { deleteSyncedUpdateByRemoteID(it) }
        notebookDeletes.forEach { deleteSyncedNotebookByRemoteID(it) }
        meetingDeletes.forEach { deleteMeetingByRemoteID(it) }
        divisionWalkDeletes.forEach { deleteSyncedDivisionWalkByRemoteID(it) }
        // Allocations are keyed by the fund's localID, not its remoteID, so they are removed first
        // by localID. This also runs for funds with no remoteID, whose fund row is then left in
        // place.
        memberFundDeletes.forEach { fund ->
            deleteMemberFundAllocationsForFundLocalID(fund.localID)
            // The fund row itself is removed only when it has a remoteID and its deletedAt is set.
            // A fund not already marked deleted keeps its row even though its allocations are
            // gone.
            fund.remoteID?.let { deleteSyncedMemberFundByRemoteID(it) }
        }
        expenseDeletes.forEach { deleteSyncedExpenseByRemoteID(it) }
        // Marks only the oldest pending outbox job whose appGeneratedUUID matches each ID. Later
        // duplicate jobs for the same ID stay pending.
        failedIssueRemoteIDs.forEach { markPendingIssueFailed(it) }
        failedUpdateRemoteIDs.forEach { markPendingUpdateFailed(it) }
        // Skips the call on an empty list so no empty batch is issued.
        if (deferredChanges.isNotEmpty()) {
            upsertPendingSyncChanges(deferredChanges)
        }
        // The checkpoint is written last, inside the same transaction, so it only advances
        // together with the data it covers.
        upsertSyncCheckpoint(checkpoint)
    }

    @Transaction
    suspend fun applyDeferredNoteChanges(
        notebookUpserts: List<FieldNotebookEntity>,
        notebookDeletes: List<String>,
        consumedChangeIDs: List<String>,
    ) {
        notebookUpserts.forEach { upsertNotebook(it) }
        notebookDeletes.forEach { deleteSyncedNotebookByRemoteID(it) }
        // Only deletes consumed changes when some were given. Runs in one transaction, so the
        // notes are not applied unless the consumed changes are also removed.
        if (consumedChangeIDs.isNotEmpty()) {
            deletePendingSyncChanges(consumedChangeIDs)
        }
    }

    // Clears the outbox, local notes and entries, issues, updates, notebooks, meetings and sync state.
    @Transaction
    suspend fun clearAllLocalData() {
        // Attachment mutations, division walks, member funds, allocations, expenses and
        // responsibilities are not cleared here.
        deleteAllOutbox()
        deleteAllIssueLocalNotes()
        deleteAllUpdateLocalEntries()
        deleteAllIssues()
        deleteAllUpdates()
        deleteAllNotebooks()
        deleteAllMeetings()
        deleteAllSyncCheckpoints()
        deleteAllPendingSyncChanges()
    }
}
