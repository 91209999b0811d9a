/*
 * Declares the Room data-access interface for the field caching database. Flow queries feed live
 * lists, suspend queries return one-time snapshots and single rows by local or server ID, and
 * write methods store records, queue outbox jobs and record sync results. A sync method copies the
 * server ID into both localID and remoteID, which is why many deletes match either column.
 * Outgoing work waits in outbox_jobs, where a failed job stays queued with a growing attemptCount.
 * Server pages go through applySyncPage, which writes records, deletes, failure marks, deferred
 * changes and the checkpoint in one transaction.
 */
package uk.h26.casework.field.core.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CaseworkDao {
    /**
     * Room re-runs this query and emits a new list after each committed write to
     * field_issue_records. updatedAt is bound as a String elsewhere in this DAO, so DESC is text
     * order. It matches time order only when every value shares one sortable format, for example
     * ISO-8601 text with the same offset.
     */
    @Query("SELECT * FROM field_issue_records ORDER BY updatedAt DESC")
    fun observeIssues(): Flow<List<FieldIssueEntity>>

    /**
     * One-time snapshot with the same ordering as observeIssues, for code that reads once instead
     * of collecting.
     */
    @Query("SELECT * FROM field_issue_records ORDER BY updatedAt DESC")
    suspend fun issues(): List<FieldIssueEntity>

    /**
     * Same live, newest-first pattern as the issue queries, over field_update_records.
     */
    @Query("SELECT * FROM field_update_records ORDER BY updatedAt DESC")
    fun observeUpdates(): Flow<List<FieldUpdateEntity>>

    @Query("SELECT * FROM field_update_records ORDER BY updatedAt DESC")
    suspend fun updates(): List<FieldUpdateEntity>

    /**
     * Notebooks have only a live list here; single rows come from notebookByLocalID or
     * notebookByRemoteID.
     */
    @Query("SELECT * FROM field_notebook_records ORDER BY updatedAt DESC")
    fun observeNotebooks(): Flow<List<FieldNotebookEntity>>

    /**
     * Meetings sort by meetingDate, not by edit time, so editing a meeting does not move it in the
     * list.
     */
    @Query("SELECT * FROM field_meeting_records ORDER BY meetingDate DESC")
    fun observeMeetings(): Flow<List<FieldMeetingEntity>>

    @Query("SELECT * FROM field_meeting_records ORDER BY meetingDate DESC")
    suspend fun meetings(): List<FieldMeetingEntity>

    /**
     * Walks are listed whatever their syncState, so local walks appear alongside synced ones.
     */
    @Query("SELECT * FROM field_division_walk_records ORDER BY updatedAt DESC")
    fun observeDivisionWalks(): Flow<List<FieldDivisionWalkEntity>>

    /**
     * Funds with archivedAt set are hidden here, but the row stays in the table until
     * deleteSyncedMemberFundByRemoteID removes it.
     */
    @Query("SELECT * FROM field_member_fund_records WHERE archivedAt IS NULL ORDER BY updatedAt DESC")
    fun observeMemberFunds(): Flow<List<FieldMemberFundEntity>>

    @Query("SELECT * FROM field_member_fund_records WHERE archivedAt IS NULL ORDER BY updatedAt DESC")
    suspend fun memberFunds(): List<FieldMemberFundEntity>

    /**
     * Unlike funds, allocations have no archive filter, so the allocations of an archived fund
     * still appear until they are deleted.
     */
    @Query("SELECT * FROM field_member_fund_allocation_records ORDER BY updatedAt DESC")
    fun observeMemberFundAllocations(): Flow<List<FieldMemberFundAllocationEntity>>

    /**
     * Archived expenses are hidden, and the rest sort by expenseDate, newest first.
     */
    @Query("SELECT * FROM field_expense_records WHERE archivedAt IS NULL ORDER BY expenseDate DESC")
    fun observeExpenses(): Flow<List<FieldExpenseEntity>>

    @Query("SELECT * FROM field_expense_records WHERE archivedAt IS NULL ORDER BY expenseDate DESC")
    suspend fun expenses(): List<FieldExpenseEntity>

    @Query("SELECT * FROM field_responsibility_records ORDER BY rowid ASC")
    fun observeResponsibilities(): Flow<List<FieldResponsibilityEntity>>

    @Query("SELECT * FROM field_responsibility_records ORDER BY rowid ASC")
    suspend fun responsibilities(): List<FieldResponsibilityEntity>

    /**
     * Returns the scopes of every responsibility at once, in storage order. The per-responsibility
     * variant further down filters by responsibilityLocalID.
     */
    @Query(
        "SELECT * FROM field_responsibility_scope_records " +
            "ORDER BY rowid ASC",
    )
    fun observeAllResponsibilityScopes(): Flow<List<FieldResponsibilityScopeEntity>>

    /**
     * Newest occurredAt comes first. Rows with the same occurredAt fall back to rowid DESC, so the
     * one stored later comes first.
     */
    @Query(
        "SELECT * FROM field_responsibility_update_records " +
            "ORDER BY occurredAt DESC, rowid DESC",
    )
    fun observeAllResponsibilityUpdates(): Flow<List<FieldResponsibilityUpdateEntity>>

    /**
     * Earliest dueDate comes first, with ties kept in storage order. If dueDate can be NULL,
     * SQLite sorts those rows before all dated ones in ascending order.
     */
    @Query(
        "SELECT * FROM field_responsibility_key_date_records " +
            "ORDER BY dueDate ASC, rowid ASC",
    )
    fun observeAllResponsibilityKeyDates(): Flow<List<FieldResponsibilityKeyDateEntity>>

    /**
     * Uses the same ordering as key dates: soonest dueDate first, then storage order.
     */
    @Query(
        "SELECT * FROM field_responsibility_action_records " +
            "ORDER BY dueDate ASC, rowid ASC",
    )
    fun observeAllResponsibilityActions(): Flow<List<FieldResponsibilityActionEntity>>

    /**
     * Returns an empty list, not null, when the responsibility has no scopes or the ID is unknown.
     */
    @Query(
        "SELECT * FROM field_responsibility_scope_records " +
            "WHERE responsibilityLocalID = :responsibilityLocalID " +
            "ORDER BY rowid ASC",
    )
    /**
     * Scopes have no sort column, so they keep the order in which they were first stored.
     */
    fun observeResponsibilityScopes(responsibilityLocalID: String): Flow<List<FieldResponsibilityScopeEntity>>

    /**
     * Per-responsibility form of observeAllResponsibilityUpdates, with the same newest-first order
     * and rowid tie-break.
     */
    @Query(
        "SELECT * FROM field_responsibility_update_records " +
            "WHERE responsibilityLocalID = :responsibilityLocalID ORDER BY occurredAt DESC, rowid DESC",
    )
    fun observeResponsibilityUpdates(responsibilityLocalID: String): Flow<List<FieldResponsibilityUpdateEntity>>

    /**
     * Per-responsibility key dates in the same order as observeAllResponsibilityKeyDates. An
     * unknown ID yields an empty list.
     */
    @Query(
        "SELECT * FROM field_responsibility_key_date_records " +
            "WHERE responsibilityLocalID = :responsibilityLocalID ORDER BY dueDate ASC, rowid ASC",
    )
    fun observeResponsibilityKeyDates(responsibilityLocalID: String): Flow<List<FieldResponsibilityKeyDateEntity>>

    @Query(
        "SELECT * FROM field_responsibility_action_records " +
            "WHERE responsibilityLocalID = :responsibilityLocalID ORDER BY dueDate ASC, rowid ASC",
    )
    fun observeResponsibilityActions(responsibilityLocalID: String): Flow<List<FieldResponsibilityActionEntity>>

    /**
     * These single-row lookups return null when no row matches. If the column holds duplicates,
     * Room returns the first row the cursor yields.
     */
    @Query("SELECT * FROM field_responsibility_records WHERE localID = :localID")
    suspend fun responsibilityByLocalID(localID: String): FieldResponsibilityEntity?

    @Query("SELECT * FROM field_responsibility_records WHERE remoteID = :remoteID")
    suspend fun responsibilityByRemoteID(remoteID: String): FieldResponsibilityEntity?

    @Query("SELECT * FROM field_responsibility_scope_records WHERE localID = :localID")
    suspend fun responsibilityScopeByLocalID(localID: String): FieldResponsibilityScopeEntity?

    @Query("SELECT * FROM field_responsibility_scope_records WHERE remoteID = :remoteID")
    suspend fun responsibilityScopeByRemoteID(remoteID: String): FieldResponsibilityScopeEntity?

    @Query("SELECT * FROM field_responsibility_update_records WHERE localID = :localID")
    suspend fun responsibilityUpdateByLocalID(localID: String): FieldResponsibilityUpdateEntity?

    @Query("SELECT * FROM field_responsibility_update_records WHERE remoteID = :remoteID")
    suspend fun responsibilityUpdateByRemoteID(remoteID: String): FieldResponsibilityUpdateEntity?

    @Query("SELECT * FROM field_responsibility_key_date_records WHERE localID = :localID")
    suspend fun responsibilityKeyDateByLocalID(localID: String): FieldResponsibilityKeyDateEntity?

    @Query("SELECT * FROM field_responsibility_key_date_records WHERE remoteID = :remoteID")
    suspend fun responsibilityKeyDateByRemoteID(remoteID: String): FieldResponsibilityKeyDateEntity?

    @Query("SELECT * FROM field_responsibility_action_records WHERE localID = :localID")
    suspend fun responsibilityActionByLocalID(localID: String): FieldResponsibilityActionEntity?

    @Query("SELECT * FROM field_responsibility_action_records WHERE remoteID = :remoteID")
    suspend fun responsibilityActionByRemoteID(remoteID: String): FieldResponsibilityActionEntity?

    @Query("SELECT * FROM outbox_jobs ORDER BY createdAt ASC")
    fun observeOutbox(): Flow<List<OutboxJobEntity>>

    /**
     * Every job still queued, oldest first: a job that failed keeps its lastError and attemptCount
     * and is tried again.
     */
    @Query("SELECT * FROM outbox_jobs ORDER BY createdAt ASC")
    suspend fun pendingOutbox(): List<OutboxJobEntity>

    /**
     * After markIssueSynced, a row's localID equals its server ID, so both this lookup and
     * issueByRemoteID find a synced issue by that ID.
     */
    @Query("SELECT * FROM field_issue_records WHERE localID = :localID")
    suspend fun issueByLocalID(localID: String): FieldIssueEntity?

    @Query("SELECT * FROM field_issue_records WHERE remoteID = :remoteID")
    suspend fun issueByRemoteID(remoteID: String): FieldIssueEntity?

    @Query("SELECT * FROM field_issue_records WHERE remoteDraftID = :remoteDraftID")
    suspend fun issueByRemoteDraftID(remoteDraftID: String): FieldIssueEntity?

    @Query("SELECT * FROM field_update_records WHERE localID = :localID")
    suspend fun updateByLocalID(localID: String): FieldUpdateEntity?

    @Query("SELECT * FROM field_update_records WHERE remoteID = :remoteID")
    suspend fun updateByRemoteID(remoteID: String): FieldUpdateEntity?

    @Query("SELECT * FROM field_notebook_records WHERE localID = :localID")
    suspend fun notebookByLocalID(localID: String): FieldNotebookEntity?

    @Query("SELECT * FROM field_notebook_records WHERE remoteID = :remoteID")
    suspend fun notebookByRemoteID(remoteID: String): FieldNotebookEntity?

    @Query("SELECT * FROM field_meeting_records WHERE localID = :localID")
    suspend fun meetingByLocalID(localID: String): FieldMeetingEntity?

    @Query("SELECT * FROM field_meeting_records WHERE remoteID = :remoteID")
    suspend fun meetingByRemoteID(remoteID: String): FieldMeetingEntity?

    @Query("SELECT * FROM field_division_walk_records WHERE localID = :localID")
    suspend fun divisionWalkByLocalID(localID: String): FieldDivisionWalkEntity?

    @Query("SELECT * FROM field_division_walk_records WHERE remoteID = :remoteID")
    suspend fun divisionWalkByRemoteID(remoteID: String): FieldDivisionWalkEntity?

    @Query("SELECT * FROM field_member_fund_records WHERE localID = :localID")
    suspend fun memberFundByLocalID(localID: String): FieldMemberFundEntity?

    @Query("SELECT * FROM field_member_fund_records WHERE remoteID = :remoteID")
    suspend fun memberFundByRemoteID(remoteID: String): FieldMemberFundEntity?

    @Query("SELECT * FROM field_member_fund_allocation_records WHERE localID = :localID")
    suspend fun memberFundAllocationByLocalID(localID: String): FieldMemberFundAllocationEntity?

    @Query("SELECT * FROM field_member_fund_allocation_records WHERE remoteID = :remoteID")
    suspend fun memberFundAllocationByRemoteID(remoteID: String): FieldMemberFundAllocationEntity?

    @Query("SELECT * FROM field_member_fund_allocation_records WHERE fundLocalID = :fundLocalID")
    suspend fun memberFundAllocationsForFundLocalID(fundLocalID: String): List<FieldMemberFundAllocationEntity>

    /**
     * Unlike expenses(), the by-ID lookups do not filter on archivedAt, so an archived expense is
     * still found.
     */
    @Query("SELECT * FROM field_expense_records WHERE localID = :localID")
    suspend fun expenseByLocalID(localID: String): FieldExpenseEntity?

    @Query("SELECT * FROM field_expense_records WHERE remoteID = :remoteID")
    suspend fun expenseByRemoteID(remoteID: String): FieldExpenseEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM field_issue_records) OR EXISTS(SELECT 1 FROM field_update_records)")
    suspend fun hasExistingRemoteCache(): Boolean

    /**
     * Reads straight off status.
     */
    @Query("SELECT * FROM field_issue_records WHERE status = 'needs_review' ORDER BY updatedAt DESC")
    suspend fun localDraftIssues(): List<FieldIssueEntity>

    /**
     * Every entry is returned oldest first by createdAt; nothing here filters by sync state.
     */
    @Query("SELECT * FROM field_update_local_entries ORDER BY createdAt ASC")
    fun observeUpdateLocalEntries(): Flow<List<FieldUpdateLocalEntryEntity>>

    /**
     * Runs the same query as the observed form. Entries leave it only through
     * deleteUpdateLocalEntry or deleteAllUpdateLocalEntries.
     */
    @Query("SELECT * FROM field_update_local_entries ORDER BY createdAt ASC")
    suspend fun pendingUpdateLocalEntries(): List<FieldUpdateLocalEntryEntity>

    /**
     * Returns local notes across all issues, oldest first. deleteIssueLocalNotesForIssue removes
     * one issue's notes at once.
     */
    @Query("SELECT * FROM field_issue_local_notes ORDER BY createdAt ASC")
    fun observeIssueLocalNotes(): Flow<List<FieldIssueLocalNoteEntity>>

    @Query("SELECT * FROM field_issue_local_notes ORDER BY createdAt ASC")
    suspend fun pendingIssueLocalNotes(): List<FieldIssueLocalNoteEntity>

    /**
     * Only rows with syncState 'pending' are returned. markAttachmentMutationFailed sets 'failed',
     * which takes a row out of this list. Outbox jobs are different: they stay in pendingOutbox
     * after a failure.
     */
    @Query("SELECT * FROM field_attachment_mutations WHERE syncState = 'pending' ORDER BY createdAt ASC")
    suspend fun pendingAttachmentMutations(): List<FieldAttachmentMutationEntity>

    /**
     * Shows mutations in every syncState, failed ones included, most recently changed first.
     */
    @Query("SELECT * FROM field_attachment_mutations ORDER BY updatedAt DESC")
    fun observeAttachmentMutations(): Flow<List<FieldAttachmentMutationEntity>>

    /**
     * Stores one checkpoint per accountKey. Returns null when nothing has been stored for that
     * account.
     */
    @Query("SELECT * FROM field_sync_checkpoints WHERE accountKey = :accountKey")
    suspend fun syncCheckpoint(accountKey: String): FieldSyncCheckpointEntity?

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND entityType = 'notebook' ORDER BY receivedAt ASC")
    suspend fun pendingNoteSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    /**
     * Deferred changes are kept per account and entityType and read oldest receivedAt first, so
     * replaying them in list order follows arrival order. Each of these queries fixes its
     * entityType as a literal.
     */
    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND entityType = 'meeting' ORDER BY receivedAt ASC")
    suspend fun pendingMeetingSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND entityType = 'division_walk' ORDER BY receivedAt ASC")
    suspend fun pendingDivisionWalkSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND entityType = 'member_fund' ORDER BY receivedAt ASC")
    suspend fun pendingMemberFundSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Query("SELECT * FROM field_pending_sync_changes WHERE accountKey = :accountKey AND entityType = 'expense' ORDER BY receivedAt ASC")
    suspend fun pendingExpenseSyncChanges(accountKey: String): List<FieldPendingSyncChangeEntity>

    @Upsert
    suspend fun upsertOutbox(job: OutboxJobEntity)

    /**
     * Apart from deleteAllOutbox, deleting the row is the way a job leaves the queue; the failure
     * marks keep it queued.
     */
    @Query("DELETE FROM outbox_jobs WHERE id = :id")
    suspend fun deleteOutbox(id: String)

    /**
     * The count is incremented in SQL rather than read and rewritten: a job at attemptCount 2
     * becomes 3. An unknown id changes nothing.
     */
    @Query("UPDATE outbox_jobs SET lastError = :message, attemptCount = attemptCount + 1 WHERE id = :id")
    suspend fun markOutboxFailed(id: String, message: String)

    @Upsert
    suspend fun upsertIssue(issue: FieldIssueEntity)

    /**
     * Deletes by localID only. deleteSyncedIssueByRemoteID matches on either ID column.
     */
    @Query("DELETE FROM field_issue_records WHERE localID = :localID")
    suspend fun deleteIssue(localID: String)

    @Upsert
    suspend fun upsertUpdate(update: FieldUpdateEntity)

    @Query("DELETE FROM field_update_records WHERE localID = :localID")
    suspend fun deleteUpdate(localID: String)

    @Upsert
    suspend fun upsertNotebook(notebook: FieldNotebookEntity)

    @Query("DELETE FROM field_notebook_records WHERE localID = :localID")
    suspend fun deleteNotebook(localID: String)

    /**
     * Meetings have no localID-based delete. Rows go through deleteMeetingByRemoteID or
     * deleteAllMeetings.
     */
    @Upsert
    suspend fun upsertMeeting(meeting: FieldMeetingEntity)

    @Upsert
    suspend fun upsertDivisionWalk(walk: FieldDivisionWalkEntity)

    @Query("DELETE FROM field_division_walk_records WHERE localID = :localID")
    suspend fun deleteDivisionWalk(localID: String)

    @Upsert
    suspend fun upsertMemberFund(fund: FieldMemberFundEntity)

    /**
     * Deleting a fund row here leaves its allocations in place;
     * deleteMemberFundAllocationsForFundLocalID removes those separately.
     */
    @Query("DELETE FROM field_member_fund_records WHERE localID = :localID")
    suspend fun deleteMemberFund(localID: String)

    @Upsert
    suspend fun upsertMemberFundAllocation(allocation: FieldMemberFundAllocationEntity)

    @Query("DELETE FROM field_member_fund_allocation_records WHERE localID = :localID")
    suspend fun deleteMemberFundAllocation(localID: String)

    @Upsert
    suspend fun upsertExpense(expense: FieldExpenseEntity)

    @Query("DELETE FROM field_expense_records WHERE localID = :localID")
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

    /**
     * Local entries and local notes are keyed and deleted by id, not by localID.
     */
    @Upsert
    suspend fun upsertUpdateLocalEntry(entry: FieldUpdateLocalEntryEntity)

    @Query("DELETE FROM field_update_local_entries WHERE id = :id")
    suspend fun deleteUpdateLocalEntry(id: String)

    @Upsert
    suspend fun upsertIssueLocalNote(note: FieldIssueLocalNoteEntity)

    @Query("DELETE FROM field_issue_local_notes WHERE id = :id")
    suspend fun deleteIssueLocalNote(id: String)

    /**
     * Matches on issueLocalID only, so it removes every note with exactly that value and no
     * others.
     */
    @Query("DELETE FROM field_issue_local_notes WHERE issueLocalID = :issueLocalID")
    suspend fun deleteIssueLocalNotesForIssue(issueLocalID: String)

    @Upsert
    suspend fun upsertAttachmentMutation(mutation: FieldAttachmentMutationEntity)

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM field_attachment_mutations WHERE id = :id")
    suspend fun attachmentMutationByID(id: String): FieldAttachmentMutationEntity?

    @Query("DELETE FROM field_attachment_mutations WHERE id = :id")
    suspend fun deleteAttachmentMutation(id: String)

    /**
     * Sets the state and the error in one statement and stamps updatedAt, which moves the row to
     * the top of observeAttachmentMutations. Unlike markOutboxFailed, no attempt count is kept.
     */
    @Query(
        "UPDATE field_attachment_mutations SET syncState = 'failed', lastError = :message, updatedAt = :updatedAt WHERE id = :id"
    )
    suspend fun markAttachmentMutationFailed(id: String, message: String, updatedAt: String)

    @Upsert
    suspend fun upsertSyncCheckpoint(checkpoint: FieldSyncCheckpointEntity)

    @Upsert
    suspend fun upsertPendingSyncChanges(changes: List<FieldPendingSyncChangeEntity>)

    /**
     * Deletes every change whose id is in the list. IDs that no longer exist are ignored.
     */
    @Query("DELETE FROM field_pending_sync_changes WHERE id IN (:ids)")
    suspend fun deletePendingSyncChanges(ids: List<String>)

    /**
     * Matches on fundLocalID, so the caller must pass the fund's local ID, not its server ID.
     */
    @Query("DELETE FROM field_member_fund_allocation_records WHERE fundLocalID = :fundLocalID")
    suspend fun deleteMemberFundAllocationsForFundLocalID(fundLocalID: String)

    /**
     * Writes the status and the caller's updatedAt; an unknown localID updates nothing. Setting
     * status to 'needs_review' makes the issue appear in localDraftIssues.
     */
    @Query("UPDATE field_issue_records SET status = :status, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateIssueStatus(localID: String, status: String, updatedAt: String)

    /**
     * Stores the argument into the reportReference column, although the parameter has a different
     * name.
     */
    @Query("UPDATE field_issue_records SET reportReference = :referenceNumber, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateIssueReference(localID: String, referenceNumber: String, updatedAt: String)

    /**
     * Changes residentStatus on an update record, not on an issue, and bumps updatedAt.
     */
    @Query("UPDATE field_update_records SET residentStatus = :status, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateResidentStatus(localID: String, status: String, updatedAt: String)

    /**
     * Writes both coordinates together with updatedAt. A newer updatedAt moves the issue to the
     * top of observeIssues.
     */
    @Query(
        "UPDATE field_issue_records SET latitude = :latitude, longitude = :longitude, " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun updateIssuePin(
        localID: String,
        latitude: Double,
        longitude: Double,
        updatedAt: String,
    )

    /**
     * Sets both coordinates to NULL without deleting anything; every other field of the row is
     * kept.
     */
    @Query(
        "UPDATE field_issue_records SET latitude = NULL, longitude = NULL, " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun clearIssuePin(localID: String, updatedAt: String)

    /**
     * Writes referenceNumber on an update record, together with the caller's updatedAt.
     */
    @Query("UPDATE field_update_records SET referenceNumber = :referenceNumber, updatedAt = :updatedAt WHERE localID = :localID")
    suspend fun updateUpdateReference(localID: String, referenceNumber: String, updatedAt: String)

    /**
     * The subquery picks exactly one row: the earliest queued create job for this resource whose
     * id is the app-generated client sync ID. If there is none, nothing is updated.
     */
    @Query("UPDATE outbox_jobs SET lastError = 'failed', attemptCount = attemptCount + 1 WHERE id = (SELECT id FROM outbox_jobs WHERE kind IN ('issue_create', 'highways_create') AND id = :remoteID ORDER BY createdAt ASC LIMIT 1)")
    suspend fun markPendingIssueFailed(remoteID: String)

    /**
     * Uses the same selection as markPendingIssueFailed, but only for kind 'update_create'.
     * lastError becomes the literal text 'failed', and each call adds one more attempt.
     */
    @Query("UPDATE outbox_jobs SET lastError = 'failed', attemptCount = attemptCount + 1 WHERE id = (SELECT id FROM outbox_jobs WHERE kind = 'update_create' AND id = :remoteID ORDER BY createdAt ASC LIMIT 1)")
    suspend fun markPendingUpdateFailed(remoteID: String)

    /**
     * Both localParentID and remoteParentID become the server ID, matching the way markIssueSynced
     * rewrites the parent's localID. Example: resolving L1 to S9 turns mutations with
     * localParentID L1 into localParentID S9 and remoteParentID S9, so a lookup by the parent's
     * new localID still finds them.
     */
    @Query(
        "UPDATE field_attachment_mutations SET localParentID = :remoteParentID, remoteParentID = :remoteParentID, " +
            "updatedAt = :updatedAt WHERE localParentID = :localParentID",
    )
    suspend fun resolveAttachmentParents(localParentID: String, remoteParentID: String, updatedAt: String)

    /**
     * Copies the server ID into localID as well as remoteID, so later lookups and the
     * either-column deletes find the row under one ID. Only field_issue_records changes here;
     * attachments follow through resolveAttachmentParents.
     */
    @Query(
        "UPDATE field_issue_records SET localID = :remoteID, remoteID = :remoteID, " +
            "syncState = :syncState, updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markIssueSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    /**
     * Applies the same rewrite as markIssueSynced to update records. syncState is whatever value
     * the caller passes.
     */
    @Query(
        "UPDATE field_update_records SET localID = :remoteID, remoteID = :remoteID, syncState = :syncState, " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markUpdateSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    /**
     * Setting syncState to synced makes the walk eligible for deleteSyncedDivisionWalksNotIn.
     */
    @Query(
        "UPDATE field_division_walk_records SET localID = :remoteID, remoteID = :remoteID, syncState = :syncState, " +
            "updatedAt = :updatedAt WHERE localID = :localID",
    )
    suspend fun markDivisionWalkSynced(localID: String, remoteID: String, syncState: String, updatedAt: String)

    /**
     * Matching either column finds the row after markIssueSynced has copied the ID into localID,
     * and also when only remoteID holds it.
     */
    @Query("DELETE FROM field_issue_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedIssueByRemoteID(remoteID: String)

    @Query("DELETE FROM field_update_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedUpdateByRemoteID(remoteID: String)

    @Query("DELETE FROM field_notebook_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedNotebookByRemoteID(remoteID: String)

    /**
     * Meetings have no other per-row delete.
     */
    @Query("DELETE FROM field_meeting_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteMeetingByRemoteID(remoteID: String)

    @Query("DELETE FROM field_division_walk_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedDivisionWalkByRemoteID(remoteID: String)

    /**
     * Only deletes a fund already archived locally, so a live fund sharing the ID survives.
     */
    @Query("DELETE FROM field_member_fund_records WHERE archivedAt IS NOT NULL AND (remoteID = :remoteID OR localID = :remoteID)")
    suspend fun deleteSyncedMemberFundByRemoteID(remoteID: String)

    /**
     * Unlike deleteSyncedMemberFundByRemoteID, this deletes archived and live expenses alike.
     */
    @Query("DELETE FROM field_expense_records WHERE remoteID = :remoteID OR localID = :remoteID")
    suspend fun deleteSyncedExpenseByRemoteID(remoteID: String)

    /**
     * AND binds tighter than OR here. A row is deleted when its localID is NULL or empty, or when
     * no issue_create or highways_create job has id = localID and its remoteID is also not in
     * remoteIDs. Example with remoteIDs [A]: a row with localID L and remoteID B is deleted unless
     * job L is queued, a row with remoteID A is kept, and a NULL remoteID fails NOT IN. SQLite
     * treats NOT IN () as true, so an empty list deletes every row without a queued create job.
     */
    @Query("DELETE FROM field_issue_records WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT id FROM outbox_jobs WHERE kind IN ('issue_create', 'highways_create')) AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedIssuesNotIn(remoteIDs: List<String>)

    /**
     * Follows the same logic as deleteSyncedIssuesNotIn, but only 'update_create' jobs keep a row.
     */
    @Query("DELETE FROM field_update_records WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT id FROM outbox_jobs WHERE kind = 'update_create') AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedUpdatesNotIn(remoteIDs: List<String>)

    /**
     * There is no outbox check here. Any notebook whose remoteID is absent from the list goes, and
     * an empty list deletes every notebook because SQLite treats NOT IN () as true.
     */
    @Query("DELETE FROM field_notebook_records WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedNotebooksNotIn(remoteIDs: List<String>)

    /**
     * Follows the same rule as notebooks, applied to meetings.
     */
    @Query("DELETE FROM field_meeting_records WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedMeetingsNotIn(remoteIDs: List<String>)

    /**
     * Only rows already marked 'synced' can be removed, so walks in any other syncState survive
     * whatever list is passed.
     */
    @Query("DELETE FROM field_division_walk_records WHERE syncState = 'synced' AND remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedDivisionWalksNotIn(remoteIDs: List<String>)

    /**
     * Deletes archived and live expenses whose remoteID is missing from the list; an empty list
     * deletes them all.
     */
    @Query("DELETE FROM field_expense_records WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedExpensesNotIn(remoteIDs: List<String>)

    @Query("DELETE FROM field_issue_records")
    suspend fun deleteAllIssues()

    @Query("DELETE FROM field_update_records")
    suspend fun deleteAllUpdates()

    @Query("DELETE FROM field_update_local_entries")
    suspend fun deleteAllUpdateLocalEntries()

    @Query("DELETE FROM field_issue_local_notes")
    suspend fun deleteAllIssueLocalNotes()

    @Query("DELETE FROM field_notebook_records")
    suspend fun deleteAllNotebooks()

    @Query("DELETE FROM field_meeting_records")
    suspend fun deleteAllMeetings()

    @Query("DELETE FROM outbox_jobs")
    suspend fun deleteAllOutbox()

    @Query("DELETE FROM field_sync_checkpoints")
    suspend fun deleteAllSyncCheckpoints()

    @Query("DELETE FROM field_pending_sync_changes")
    suspend fun deleteAllPendingSyncChanges()

    /**
     * Responsibilities have no syncState or outbox guard, so the remoteID list alone decides.
     * Scope, update, key date and action rows are not touched by this statement.
     */
    @Query("DELETE FROM field_responsibility_records WHERE remoteID NOT IN (:remoteIDs)")
    suspend fun deleteSyncedResponsibilitiesNotIn(remoteIDs: List<String>)

    // Stores the notebook, then queues its outbox job.
    @Transaction
    suspend fun queueNotebook(notebook: FieldNotebookEntity, job: OutboxJobEntity) {
        // Because this runs inside the transaction, a failure while queuing the job also undoes
        // the notebook write. This method therefore never leaves the notebook stored without its
        // job.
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
        // Upserts of all eight kinds run before any delete, so a record that is both upserted and
        // deleted in one page ends up deleted.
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
        // Funds arrive as whole entities rather than IDs because the allocation delete needs the
        // localID and the fund delete needs the remoteID. A fund with a NULL remoteID loses only
        // its allocations.
        memberFundDeletes.forEach { fund ->
            deleteMemberFundAllocationsForFundLocalID(fund.localID)
            // The fund row itself is removed only when it has a remoteID and its archivedAt is set.
            // A fund not already marked deleted keeps its row even though its allocations are
            // gone.
            fund.remoteID?.let { deleteSyncedMemberFundByRemoteID(it) }
        }
        expenseDeletes.forEach { deleteSyncedExpenseByRemoteID(it) }
        // Marks the queued create job whose id (the client sync ID) matches each ID as failed; it
        // stays queued with its error.
        failedIssueRemoteIDs.forEach { markPendingIssueFailed(it) }
        failedUpdateRemoteIDs.forEach { markPendingUpdateFailed(it) }
        // The guard skips an upsert call with nothing to write. Deferred changes wait in
        // field_pending_sync_changes until they are replayed.
        if (deferredChanges.isNotEmpty()) {
            upsertPendingSyncChanges(deferredChanges)
        }
        // The checkpoint is stored last, inside the same transaction. If any earlier step throws,
        // everything rolls back, the checkpoint included, so the same page can be applied again
        // from the old checkpoint.
        upsertSyncCheckpoint(checkpoint)
    }

    /**
     * Replays deferred notebook changes and deletes the pending rows they came from in one
     * transaction. A pending row is removed only together with its effect, and a failure leaves
     * both in place for another try.
     */
    @Transaction
    suspend fun applyDeferredNoteChanges(
        notebookUpserts: List<FieldNotebookEntity>,
        notebookDeletes: List<String>,
        consumedChangeIDs: List<String>,
    ) {
        notebookUpserts.forEach { upsertNotebook(it) }
        notebookDeletes.forEach { deleteSyncedNotebookByRemoteID(it) }
        // Only the IDs passed are removed; pending rows of other entity types or accounts stay for
        // their own replay.
        if (consumedChangeIDs.isNotEmpty()) {
            deletePendingSyncChanges(consumedChangeIDs)
        }
    }

    // Clears the outbox, local notes and entries, issues, updates, notebooks, meetings and sync state.
    @Transaction
    suspend fun clearAllLocalData() {
        // All nine deletes commit together, so observers see either the old data or all of it
        // gone. Division walks, member funds and allocations, expenses, the responsibility tables
        // and attachment mutations are not cleared by this method.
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
