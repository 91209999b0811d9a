package uk.h26.casework.field.core.local;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Double;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room 2.6.1's generated implementation of CaseworkDao. Each entity's cursor read and column binds
 * sit in one method per entity instead of being repeated in every query, and applySyncPage runs
 * its transaction through CaseworkDaoImplLambda0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CaseworkDao_Impl implements CaseworkDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOutbox;

  private final SharedSQLiteStatement __preparedStmtOfMarkOutboxFailed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIssue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotebook;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDivisionWalk;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMemberFund;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMemberFundAllocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpense;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUpdateLocalEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIssueLocalNote;

  private final SharedSQLiteStatement __preparedStmtOfDeleteIssueLocalNotesForIssue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentMutation;

  private final SharedSQLiteStatement __preparedStmtOfMarkAttachmentMutationFailed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMemberFundAllocationsForFundLocalID;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssueReference;

  private final SharedSQLiteStatement __preparedStmtOfUpdateResidentStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIssuePin;

  private final SharedSQLiteStatement __preparedStmtOfClearIssuePin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUpdateReference;

  private final SharedSQLiteStatement __preparedStmtOfMarkPendingIssueFailed;

  private final SharedSQLiteStatement __preparedStmtOfMarkPendingUpdateFailed;

  private final SharedSQLiteStatement __preparedStmtOfResolveAttachmentParents;

  private final SharedSQLiteStatement __preparedStmtOfMarkIssueSynced;

  private final SharedSQLiteStatement __preparedStmtOfMarkUpdateSynced;

  private final SharedSQLiteStatement __preparedStmtOfMarkDivisionWalkSynced;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedIssueByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedUpdateByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedNotebookByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMeetingByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedDivisionWalkByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedMemberFundByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedExpenseByRemoteID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIssues;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUpdates;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUpdateLocalEntries;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIssueLocalNotes;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotebooks;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMeetings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOutbox;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSyncCheckpoints;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPendingSyncChanges;

  private final EntityUpsertionAdapter<OutboxJobEntity> __upsertionAdapterOfOutboxJobEntity;

  private final EntityUpsertionAdapter<FieldIssueEntity> __upsertionAdapterOfFieldIssueEntity;

  private final EntityUpsertionAdapter<FieldUpdateEntity> __upsertionAdapterOfFieldUpdateEntity;

  private final EntityUpsertionAdapter<FieldNotebookEntity> __upsertionAdapterOfFieldNotebookEntity;

  private final EntityUpsertionAdapter<FieldMeetingEntity> __upsertionAdapterOfFieldMeetingEntity;

  private final EntityUpsertionAdapter<FieldDivisionWalkEntity> __upsertionAdapterOfFieldDivisionWalkEntity;

  private final EntityUpsertionAdapter<FieldMemberFundEntity> __upsertionAdapterOfFieldMemberFundEntity;

  private final EntityUpsertionAdapter<FieldMemberFundAllocationEntity> __upsertionAdapterOfFieldMemberFundAllocationEntity;

  private final EntityUpsertionAdapter<FieldExpenseEntity> __upsertionAdapterOfFieldExpenseEntity;

  private final EntityUpsertionAdapter<FieldResponsibilityEntity> __upsertionAdapterOfFieldResponsibilityEntity;

  private final EntityUpsertionAdapter<FieldResponsibilityScopeEntity> __upsertionAdapterOfFieldResponsibilityScopeEntity;

  private final EntityUpsertionAdapter<FieldResponsibilityUpdateEntity> __upsertionAdapterOfFieldResponsibilityUpdateEntity;

  private final EntityUpsertionAdapter<FieldResponsibilityKeyDateEntity> __upsertionAdapterOfFieldResponsibilityKeyDateEntity;

  private final EntityUpsertionAdapter<FieldResponsibilityActionEntity> __upsertionAdapterOfFieldResponsibilityActionEntity;

  private final EntityUpsertionAdapter<FieldUpdateLocalEntryEntity> __upsertionAdapterOfFieldUpdateLocalEntryEntity;

  private final EntityUpsertionAdapter<FieldIssueLocalNoteEntity> __upsertionAdapterOfFieldIssueLocalNoteEntity;

  private final EntityUpsertionAdapter<FieldAttachmentMutationEntity> __upsertionAdapterOfFieldAttachmentMutationEntity;

  private final EntityUpsertionAdapter<FieldSyncCheckpointEntity> __upsertionAdapterOfFieldSyncCheckpointEntity;

  private final EntityUpsertionAdapter<FieldPendingSyncChangeEntity> __upsertionAdapterOfFieldPendingSyncChangeEntity;

  public CaseworkDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteOutbox = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM outbox_jobs WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkOutboxFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE outbox_jobs SET lastError = ?, attemptCount = attemptCount + 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIssue = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUpdate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_update_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotebook = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_notebook_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDivisionWalk = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_division_walk_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMemberFund = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_member_fund_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMemberFundAllocation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_member_fund_allocation_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpense = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_expense_records WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUpdateLocalEntry = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_update_local_entries WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIssueLocalNote = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_local_notes WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteIssueLocalNotesForIssue = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_local_notes WHERE issueLocalID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachmentMutation = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_attachment_mutations WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAttachmentMutationFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_attachment_mutations SET syncState = 'failed', lastError = ?, updatedAt = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMemberFundAllocationsForFundLocalID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_member_fund_allocation_records WHERE fundLocalID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_issue_records SET status = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssueReference = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_issue_records SET reportReference = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateResidentStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_update_records SET residentStatus = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIssuePin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_issue_records SET latitude = ?, longitude = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearIssuePin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_issue_records SET latitude = NULL, longitude = NULL, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUpdateReference = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_update_records SET referenceNumber = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkPendingIssueFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE outbox_jobs SET lastError = 'failed', attemptCount = attemptCount + 1 WHERE id = (SELECT id FROM outbox_jobs WHERE kind IN ('issue_create', 'highways_create') AND id = ? ORDER BY createdAt ASC LIMIT 1)";
        return _query;
      }
    };
    this.__preparedStmtOfMarkPendingUpdateFailed = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE outbox_jobs SET lastError = 'failed', attemptCount = attemptCount + 1 WHERE id = (SELECT id FROM outbox_jobs WHERE kind = 'update_create' AND id = ? ORDER BY createdAt ASC LIMIT 1)";
        return _query;
      }
    };
    this.__preparedStmtOfResolveAttachmentParents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_attachment_mutations SET localParentID = ?, remoteParentID = ?, updatedAt = ? WHERE localParentID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkIssueSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_issue_records SET localID = ?, remoteID = ?, syncState = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_update_records SET localID = ?, remoteID = ?, syncState = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDivisionWalkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE field_division_walk_records SET localID = ?, remoteID = ?, syncState = ?, updatedAt = ? WHERE localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedIssueByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedUpdateByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_update_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedNotebookByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_notebook_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMeetingByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_meeting_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedDivisionWalkByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_division_walk_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedMemberFundByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_member_fund_records WHERE archivedAt IS NOT NULL AND (remoteID = ? OR localID = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedExpenseByRemoteID = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_expense_records WHERE remoteID = ? OR localID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllIssues = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_records";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUpdates = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_update_records";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUpdateLocalEntries = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_update_local_entries";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllIssueLocalNotes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_issue_local_notes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotebooks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_notebook_records";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllMeetings = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_meeting_records";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllOutbox = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM outbox_jobs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSyncCheckpoints = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_sync_checkpoints";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPendingSyncChanges = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM field_pending_sync_changes";
        return _query;
      }
    };
    this.__upsertionAdapterOfOutboxJobEntity = new EntityUpsertionAdapter<OutboxJobEntity>(new EntityInsertionAdapter<OutboxJobEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `outbox_jobs` (`id`,`kind`,`payloadJSON`,`createdAt`,`lastError`,`attemptCount`,`collaborationSnapshotJSON`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OutboxJobEntity entity) {
        __bindColumnsOfOutboxJobEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<OutboxJobEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `outbox_jobs` SET `id` = ?,`kind` = ?,`payloadJSON` = ?,`createdAt` = ?,`lastError` = ?,`attemptCount` = ?,`collaborationSnapshotJSON` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OutboxJobEntity entity) {
        __bindColumnsOfOutboxJobEntity(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
      }
    });
    this.__upsertionAdapterOfFieldIssueEntity = new EntityUpsertionAdapter<FieldIssueEntity>(new EntityInsertionAdapter<FieldIssueEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_issue_records` (`localID`,`remoteID`,`parishID`,`parishName`,`createdRoleAssignmentID`,`createdRoleLabel`,`category`,`title`,`summary`,`locationText`,`status`,`sensitive`,`latitude`,`longitude`,`clarifier`,`caseworkReference`,`reportReference`,`defectDetail`,`photoRelativePath`,`noteCount`,`attachmentCount`,`followUpDate`,`followUpKind`,`followUpBasis`,`followUpBasisDate`,`lastActivityAt`,`reminderSnoozedUntil`,`reminderDismissedAt`,`cachedNotesJSON`,`cachedActionsJSON`,`cachedContactsJSON`,`cachedLinkedUpdatesJSON`,`cachedSourceUpdateJSON`,`cachedSourceUpdateItemTitle`,`cachedSourceUpdateItemDetail`,`cachedRelatedIssuesJSON`,`cachedActivityJSON`,`cachedFeedbackLinksJSON`,`cachedFeedbackSummaryJSON`,`cachedFeedbackHistoryJSON`,`cachedAttachmentsJSON`,`cachedPhotoPathsCSV`,`sourceUpdateLocalID`,`sourceUpdateItemID`,`remoteDraftID`,`draftSyncFingerprint`,`draftSyncedAt`,`createdAt`,`updatedAt`,`syncState`,`collaborationJSON`,`collaborationRevision`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldIssueEntity entity) {
        __bindColumnsOfFieldIssueEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldIssueEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_issue_records` SET `localID` = ?,`remoteID` = ?,`parishID` = ?,`parishName` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`category` = ?,`title` = ?,`summary` = ?,`locationText` = ?,`status` = ?,`sensitive` = ?,`latitude` = ?,`longitude` = ?,`clarifier` = ?,`caseworkReference` = ?,`reportReference` = ?,`defectDetail` = ?,`photoRelativePath` = ?,`noteCount` = ?,`attachmentCount` = ?,`followUpDate` = ?,`followUpKind` = ?,`followUpBasis` = ?,`followUpBasisDate` = ?,`lastActivityAt` = ?,`reminderSnoozedUntil` = ?,`reminderDismissedAt` = ?,`cachedNotesJSON` = ?,`cachedActionsJSON` = ?,`cachedContactsJSON` = ?,`cachedLinkedUpdatesJSON` = ?,`cachedSourceUpdateJSON` = ?,`cachedSourceUpdateItemTitle` = ?,`cachedSourceUpdateItemDetail` = ?,`cachedRelatedIssuesJSON` = ?,`cachedActivityJSON` = ?,`cachedFeedbackLinksJSON` = ?,`cachedFeedbackSummaryJSON` = ?,`cachedFeedbackHistoryJSON` = ?,`cachedAttachmentsJSON` = ?,`cachedPhotoPathsCSV` = ?,`sourceUpdateLocalID` = ?,`sourceUpdateItemID` = ?,`remoteDraftID` = ?,`draftSyncFingerprint` = ?,`draftSyncedAt` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ?,`collaborationJSON` = ?,`collaborationRevision` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldIssueEntity entity) {
        __bindColumnsOfFieldIssueEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldUpdateEntity = new EntityUpsertionAdapter<FieldUpdateEntity>(new EntityInsertionAdapter<FieldUpdateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_update_records` (`localID`,`remoteID`,`recordKind`,`summary`,`notes`,`areaScope`,`areaNamesCSV`,`areaParishIDsCSV`,`createdRoleAssignmentID`,`createdRoleLabel`,`visibility`,`source`,`sourceDetail`,`locationText`,`latitude`,`longitude`,`caseworkReference`,`referenceNumber`,`residentStatus`,`reporterName`,`reporterEmail`,`reporterPhone`,`reporterAddress`,`reporterPreferredMethod`,`reporterConsent`,`contactRemoteID`,`contactName`,`contactOrganisation`,`contactEmail`,`contactPhone`,`contactAddress`,`contactPreferredMethod`,`contactConsent`,`wantsFeedback`,`publicSummary`,`linkedIssueRemoteID`,`linkedIssueSummary`,`photoRelativePath`,`entryCount`,`hasPhoto`,`followUpDate`,`followUpKind`,`followUpBasis`,`followUpBasisDate`,`lastActivityAt`,`reminderSnoozedUntil`,`reminderDismissedAt`,`cachedEntriesJSON`,`cachedActivityJSON`,`itemsJSON`,`cachedLinkedIssuesJSON`,`cachedLinkedContactsJSON`,`cachedAttachmentsJSON`,`cachedPhotoPathsCSV`,`createdAt`,`updatedAt`,`syncState`,`collaborationJSON`,`collaborationRevision`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldUpdateEntity entity) {
        __bindColumnsOfFieldUpdateEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldUpdateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_update_records` SET `localID` = ?,`remoteID` = ?,`recordKind` = ?,`summary` = ?,`notes` = ?,`areaScope` = ?,`areaNamesCSV` = ?,`areaParishIDsCSV` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`visibility` = ?,`source` = ?,`sourceDetail` = ?,`locationText` = ?,`latitude` = ?,`longitude` = ?,`caseworkReference` = ?,`referenceNumber` = ?,`residentStatus` = ?,`reporterName` = ?,`reporterEmail` = ?,`reporterPhone` = ?,`reporterAddress` = ?,`reporterPreferredMethod` = ?,`reporterConsent` = ?,`contactRemoteID` = ?,`contactName` = ?,`contactOrganisation` = ?,`contactEmail` = ?,`contactPhone` = ?,`contactAddress` = ?,`contactPreferredMethod` = ?,`contactConsent` = ?,`wantsFeedback` = ?,`publicSummary` = ?,`linkedIssueRemoteID` = ?,`linkedIssueSummary` = ?,`photoRelativePath` = ?,`entryCount` = ?,`hasPhoto` = ?,`followUpDate` = ?,`followUpKind` = ?,`followUpBasis` = ?,`followUpBasisDate` = ?,`lastActivityAt` = ?,`reminderSnoozedUntil` = ?,`reminderDismissedAt` = ?,`cachedEntriesJSON` = ?,`cachedActivityJSON` = ?,`itemsJSON` = ?,`cachedLinkedIssuesJSON` = ?,`cachedLinkedContactsJSON` = ?,`cachedAttachmentsJSON` = ?,`cachedPhotoPathsCSV` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ?,`collaborationJSON` = ?,`collaborationRevision` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldUpdateEntity entity) {
        __bindColumnsOfFieldUpdateEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(60);
        } else {
          statement.bindString(60, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldNotebookEntity = new EntityUpsertionAdapter<FieldNotebookEntity>(new EntityInsertionAdapter<FieldNotebookEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_notebook_records` (`localID`,`remoteID`,`createdRoleAssignmentID`,`createdRoleLabel`,`hasAreaImpact`,`sectionsJSON`,`title`,`body`,`createdAt`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldNotebookEntity entity) {
        __bindColumnsOfFieldNotebookEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldNotebookEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_notebook_records` SET `localID` = ?,`remoteID` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`hasAreaImpact` = ?,`sectionsJSON` = ?,`title` = ?,`body` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldNotebookEntity entity) {
        __bindColumnsOfFieldNotebookEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldMeetingEntity = new EntityUpsertionAdapter<FieldMeetingEntity>(new EntityInsertionAdapter<FieldMeetingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_meeting_records` (`localID`,`remoteID`,`clientSyncID`,`createdRoleAssignmentID`,`createdRoleLabel`,`parishID`,`parishName`,`title`,`meetingDate`,`startTimeText`,`endTimeText`,`location`,`groupLabel`,`agendaItemCount`,`reminderEnabled`,`meetingJSON`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMeetingEntity entity) {
        __bindColumnsOfFieldMeetingEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldMeetingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_meeting_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`parishID` = ?,`parishName` = ?,`title` = ?,`meetingDate` = ?,`startTimeText` = ?,`endTimeText` = ?,`location` = ?,`groupLabel` = ?,`agendaItemCount` = ?,`reminderEnabled` = ?,`meetingJSON` = ?,`updatedAt` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMeetingEntity entity) {
        __bindColumnsOfFieldMeetingEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldDivisionWalkEntity = new EntityUpsertionAdapter<FieldDivisionWalkEntity>(new EntityInsertionAdapter<FieldDivisionWalkEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_division_walk_records` (`localID`,`remoteID`,`clientSyncID`,`createdRoleAssignmentID`,`createdRoleLabel`,`parishID`,`parishName`,`roadName`,`walkedOn`,`notes`,`locationText`,`latitude`,`longitude`,`roadSectionIDsCSV`,`manualMiles`,`coveredMeters`,`coverageNote`,`monthsSinceWalked`,`status`,`createdAt`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldDivisionWalkEntity entity) {
        __bindColumnsOfFieldDivisionWalkEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldDivisionWalkEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_division_walk_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`parishID` = ?,`parishName` = ?,`roadName` = ?,`walkedOn` = ?,`notes` = ?,`locationText` = ?,`latitude` = ?,`longitude` = ?,`roadSectionIDsCSV` = ?,`manualMiles` = ?,`coveredMeters` = ?,`coverageNote` = ?,`monthsSinceWalked` = ?,`status` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldDivisionWalkEntity entity) {
        __bindColumnsOfFieldDivisionWalkEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldMemberFundEntity = new EntityUpsertionAdapter<FieldMemberFundEntity>(new EntityInsertionAdapter<FieldMemberFundEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_member_fund_records` (`localID`,`remoteID`,`clientSyncID`,`createdRoleAssignmentID`,`createdRoleLabel`,`name`,`financialYear`,`startsOn`,`endsOn`,`startingAmountPence`,`rules`,`notes`,`archivedAt`,`plannedPence`,`committedPence`,`paidPence`,`withdrawnPence`,`remainingPence`,`createdAt`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMemberFundEntity entity) {
        __bindColumnsOfFieldMemberFundEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldMemberFundEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_member_fund_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`name` = ?,`financialYear` = ?,`startsOn` = ?,`endsOn` = ?,`startingAmountPence` = ?,`rules` = ?,`notes` = ?,`archivedAt` = ?,`plannedPence` = ?,`committedPence` = ?,`paidPence` = ?,`withdrawnPence` = ?,`remainingPence` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMemberFundEntity entity) {
        __bindColumnsOfFieldMemberFundEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldMemberFundAllocationEntity = new EntityUpsertionAdapter<FieldMemberFundAllocationEntity>(new EntityInsertionAdapter<FieldMemberFundAllocationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_member_fund_allocation_records` (`localID`,`remoteID`,`clientSyncID`,`fundLocalID`,`fundRemoteID`,`recipient`,`purpose`,`allocationDate`,`amountPence`,`status`,`notes`,`createdAt`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMemberFundAllocationEntity entity) {
        __bindColumnsOfFieldMemberFundAllocationEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldMemberFundAllocationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_member_fund_allocation_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`fundLocalID` = ?,`fundRemoteID` = ?,`recipient` = ?,`purpose` = ?,`allocationDate` = ?,`amountPence` = ?,`status` = ?,`notes` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldMemberFundAllocationEntity entity) {
        __bindColumnsOfFieldMemberFundAllocationEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldExpenseEntity = new EntityUpsertionAdapter<FieldExpenseEntity>(new EntityInsertionAdapter<FieldExpenseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_expense_records` (`localID`,`remoteID`,`clientSyncID`,`createdRoleAssignmentID`,`createdRoleLabel`,`expenseDate`,`category`,`amountPence`,`payee`,`purpose`,`location`,`notes`,`receiptPhotoPathsCSV`,`attachmentCount`,`archivedAt`,`createdAt`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldExpenseEntity entity) {
        __bindColumnsOfFieldExpenseEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldExpenseEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_expense_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`createdRoleAssignmentID` = ?,`createdRoleLabel` = ?,`expenseDate` = ?,`category` = ?,`amountPence` = ?,`payee` = ?,`purpose` = ?,`location` = ?,`notes` = ?,`receiptPhotoPathsCSV` = ?,`attachmentCount` = ?,`archivedAt` = ?,`createdAt` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldExpenseEntity entity) {
        __bindColumnsOfFieldExpenseEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldResponsibilityEntity = new EntityUpsertionAdapter<FieldResponsibilityEntity>(new EntityInsertionAdapter<FieldResponsibilityEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_responsibility_records` (`localID`,`remoteID`,`clientSyncID`,`createdRoleAssignmentID`,`title`,`responsibilityType`,`summary`,`cachedActionsJSON`,`cachedKeyDatesJSON`,`cachedScopesJSON`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityEntity entity) {
        __bindColumnsOfFieldResponsibilityEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldResponsibilityEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_responsibility_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`createdRoleAssignmentID` = ?,`title` = ?,`responsibilityType` = ?,`summary` = ?,`cachedActionsJSON` = ?,`cachedKeyDatesJSON` = ?,`cachedScopesJSON` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityEntity entity) {
        __bindColumnsOfFieldResponsibilityEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldResponsibilityScopeEntity = new EntityUpsertionAdapter<FieldResponsibilityScopeEntity>(new EntityInsertionAdapter<FieldResponsibilityScopeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_responsibility_scope_records` (`localID`,`remoteID`,`clientSyncID`,`responsibilityLocalID`,`parentRemoteID`,`title`,`scopeType`,`status`,`civicYear`,`summary`,`updatedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityScopeEntity entity) {
        __bindColumnsOfFieldResponsibilityScopeEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldResponsibilityScopeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_responsibility_scope_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`responsibilityLocalID` = ?,`parentRemoteID` = ?,`title` = ?,`scopeType` = ?,`status` = ?,`civicYear` = ?,`summary` = ?,`updatedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityScopeEntity entity) {
        __bindColumnsOfFieldResponsibilityScopeEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldResponsibilityUpdateEntity = new EntityUpsertionAdapter<FieldResponsibilityUpdateEntity>(new EntityInsertionAdapter<FieldResponsibilityUpdateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_responsibility_update_records` (`localID`,`remoteID`,`responsibilityLocalID`,`scopeRemoteID`,`updateType`,`title`,`body`,`occurredAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityUpdateEntity entity) {
        __bindColumnsOfFieldResponsibilityUpdateEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldResponsibilityUpdateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_responsibility_update_records` SET `localID` = ?,`remoteID` = ?,`responsibilityLocalID` = ?,`scopeRemoteID` = ?,`updateType` = ?,`title` = ?,`body` = ?,`occurredAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityUpdateEntity entity) {
        __bindColumnsOfFieldResponsibilityUpdateEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldResponsibilityKeyDateEntity = new EntityUpsertionAdapter<FieldResponsibilityKeyDateEntity>(new EntityInsertionAdapter<FieldResponsibilityKeyDateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_responsibility_key_date_records` (`localID`,`remoteID`,`responsibilityLocalID`,`scopeRemoteID`,`title`,`dueDate`,`recurrence`,`reminderLeadDaysCSV`,`completedAt`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityKeyDateEntity entity) {
        __bindColumnsOfFieldResponsibilityKeyDateEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldResponsibilityKeyDateEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_responsibility_key_date_records` SET `localID` = ?,`remoteID` = ?,`responsibilityLocalID` = ?,`scopeRemoteID` = ?,`title` = ?,`dueDate` = ?,`recurrence` = ?,`reminderLeadDaysCSV` = ?,`completedAt` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityKeyDateEntity entity) {
        __bindColumnsOfFieldResponsibilityKeyDateEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldResponsibilityActionEntity = new EntityUpsertionAdapter<FieldResponsibilityActionEntity>(new EntityInsertionAdapter<FieldResponsibilityActionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_responsibility_action_records` (`localID`,`remoteID`,`clientSyncID`,`responsibilityLocalID`,`scopeRemoteID`,`linkedUpdateRemoteID`,`title`,`dueDate`,`status`,`waitingOn`,`syncState`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityActionEntity entity) {
        __bindColumnsOfFieldResponsibilityActionEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldResponsibilityActionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_responsibility_action_records` SET `localID` = ?,`remoteID` = ?,`clientSyncID` = ?,`responsibilityLocalID` = ?,`scopeRemoteID` = ?,`linkedUpdateRemoteID` = ?,`title` = ?,`dueDate` = ?,`status` = ?,`waitingOn` = ?,`syncState` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldResponsibilityActionEntity entity) {
        __bindColumnsOfFieldResponsibilityActionEntity(statement, entity);
        if (entity.getLocalID() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getLocalID());
        }
      }
    });
    this.__upsertionAdapterOfFieldUpdateLocalEntryEntity = new EntityUpsertionAdapter<FieldUpdateLocalEntryEntity>(new EntityInsertionAdapter<FieldUpdateLocalEntryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_update_local_entries` (`id`,`updateLocalID`,`body`,`followUpDate`,`followUpKind`,`followUpBasis`,`followUpBasisDate`,`createdAt`,`updatedAt`,`collaborationSnapshotJSON`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldUpdateLocalEntryEntity entity) {
        __bindColumnsOfFieldUpdateLocalEntryEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldUpdateLocalEntryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_update_local_entries` SET `id` = ?,`updateLocalID` = ?,`body` = ?,`followUpDate` = ?,`followUpKind` = ?,`followUpBasis` = ?,`followUpBasisDate` = ?,`createdAt` = ?,`updatedAt` = ?,`collaborationSnapshotJSON` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldUpdateLocalEntryEntity entity) {
        __bindColumnsOfFieldUpdateLocalEntryEntity(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getId());
        }
      }
    });
    this.__upsertionAdapterOfFieldIssueLocalNoteEntity = new EntityUpsertionAdapter<FieldIssueLocalNoteEntity>(new EntityInsertionAdapter<FieldIssueLocalNoteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_issue_local_notes` (`id`,`issueLocalID`,`parentRemoteNoteID`,`parentLocalNoteID`,`actionRemoteID`,`body`,`waitingOn`,`followUpDate`,`followUpKind`,`followUpBasis`,`followUpBasisDate`,`createdAt`,`updatedAt`,`collaborationSnapshotJSON`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldIssueLocalNoteEntity entity) {
        __bindColumnsOfFieldIssueLocalNoteEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldIssueLocalNoteEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_issue_local_notes` SET `id` = ?,`issueLocalID` = ?,`parentRemoteNoteID` = ?,`parentLocalNoteID` = ?,`actionRemoteID` = ?,`body` = ?,`waitingOn` = ?,`followUpDate` = ?,`followUpKind` = ?,`followUpBasis` = ?,`followUpBasisDate` = ?,`createdAt` = ?,`updatedAt` = ?,`collaborationSnapshotJSON` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldIssueLocalNoteEntity entity) {
        __bindColumnsOfFieldIssueLocalNoteEntity(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getId());
        }
      }
    });
    this.__upsertionAdapterOfFieldAttachmentMutationEntity = new EntityUpsertionAdapter<FieldAttachmentMutationEntity>(new EntityInsertionAdapter<FieldAttachmentMutationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_attachment_mutations` (`id`,`rootLocalRecordID`,`parentKind`,`localParentID`,`remoteParentID`,`contextRemoteID`,`remoteAttachmentID`,`localFilePath`,`previewPhotoPath`,`originalFilename`,`mimeType`,`sizeBytes`,`isImage`,`operation`,`syncState`,`lastError`,`createdAt`,`updatedAt`,`collaborationSnapshotJSON`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldAttachmentMutationEntity entity) {
        __bindColumnsOfFieldAttachmentMutationEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldAttachmentMutationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_attachment_mutations` SET `id` = ?,`rootLocalRecordID` = ?,`parentKind` = ?,`localParentID` = ?,`remoteParentID` = ?,`contextRemoteID` = ?,`remoteAttachmentID` = ?,`localFilePath` = ?,`previewPhotoPath` = ?,`originalFilename` = ?,`mimeType` = ?,`sizeBytes` = ?,`isImage` = ?,`operation` = ?,`syncState` = ?,`lastError` = ?,`createdAt` = ?,`updatedAt` = ?,`collaborationSnapshotJSON` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldAttachmentMutationEntity entity) {
        __bindColumnsOfFieldAttachmentMutationEntity(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getId());
        }
      }
    });
    this.__upsertionAdapterOfFieldSyncCheckpointEntity = new EntityUpsertionAdapter<FieldSyncCheckpointEntity>(new EntityInsertionAdapter<FieldSyncCheckpointEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_sync_checkpoints` (`accountKey`,`cursor`,`bootstrapCursor`,`bootstrapPhase`,`bootstrapOffset`,`bootstrapStartedAt`,`lastSuccessfulPullAt`,`lastFullReconciliationReason`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldSyncCheckpointEntity entity) {
        __bindColumnsOfFieldSyncCheckpointEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldSyncCheckpointEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_sync_checkpoints` SET `accountKey` = ?,`cursor` = ?,`bootstrapCursor` = ?,`bootstrapPhase` = ?,`bootstrapOffset` = ?,`bootstrapStartedAt` = ?,`lastSuccessfulPullAt` = ?,`lastFullReconciliationReason` = ? WHERE `accountKey` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldSyncCheckpointEntity entity) {
        __bindColumnsOfFieldSyncCheckpointEntity(statement, entity);
        if (entity.getAccountKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAccountKey());
        }
      }
    });
    this.__upsertionAdapterOfFieldPendingSyncChangeEntity = new EntityUpsertionAdapter<FieldPendingSyncChangeEntity>(new EntityInsertionAdapter<FieldPendingSyncChangeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT INTO `field_pending_sync_changes` (`id`,`accountKey`,`sequence`,`entityType`,`entityID`,`operation`,`recordJSON`,`receivedAt`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldPendingSyncChangeEntity entity) {
        __bindColumnsOfFieldPendingSyncChangeEntity(statement, entity);
      }
    }, new EntityDeletionOrUpdateAdapter<FieldPendingSyncChangeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE `field_pending_sync_changes` SET `id` = ?,`accountKey` = ?,`sequence` = ?,`entityType` = ?,`entityID` = ?,`operation` = ?,`recordJSON` = ?,`receivedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FieldPendingSyncChangeEntity entity) {
        __bindColumnsOfFieldPendingSyncChangeEntity(statement, entity);
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getId());
        }
      }
    });
  }

  @Override
  public Object applySyncPage(final FieldSyncCheckpointEntity checkpoint,
      final List<FieldIssueEntity> issueUpserts, final List<FieldUpdateEntity> updateUpserts,
      final List<FieldNotebookEntity> notebookUpserts,
      final List<FieldMeetingEntity> meetingUpserts,
      final List<FieldDivisionWalkEntity> divisionWalkUpserts,
      final List<FieldMemberFundEntity> memberFundUpserts,
      final List<FieldMemberFundAllocationEntity> memberFundAllocationUpserts,
      final List<FieldExpenseEntity> expenseUpserts, final List<String> issueDeletes,
      final List<String> updateDeletes, final List<String> notebookDeletes,
      final List<String> meetingDeletes, final List<String> divisionWalkDeletes,
      final List<FieldMemberFundEntity> memberFundDeletes, final List<String> expenseDeletes,
      final List<String> failedIssueRemoteIDs, final List<String> failedUpdateRemoteIDs,
      final List<FieldPendingSyncChangeEntity> deferredChanges,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new CaseworkDaoImplLambda0(this, checkpoint, issueUpserts, updateUpserts, notebookUpserts, meetingUpserts, divisionWalkUpserts, memberFundUpserts, memberFundAllocationUpserts, expenseUpserts, issueDeletes, updateDeletes, notebookDeletes, meetingDeletes, divisionWalkDeletes, memberFundDeletes, expenseDeletes, failedIssueRemoteIDs, failedUpdateRemoteIDs, deferredChanges), $completion);
  }

  static Object runSyncTransaction(final CaseworkDao_Impl dao,
      final FieldSyncCheckpointEntity checkpoint, final List<FieldIssueEntity> issueUpserts,
      final List<FieldUpdateEntity> updateUpserts, final List<FieldNotebookEntity> notebookUpserts,
      final List<FieldMeetingEntity> meetingUpserts,
      final List<FieldDivisionWalkEntity> divisionWalkUpserts,
      final List<FieldMemberFundEntity> memberFundUpserts,
      final List<FieldMemberFundAllocationEntity> memberFundAllocationUpserts,
      final List<FieldExpenseEntity> expenseUpserts, final List<String> issueDeletes,
      final List<String> updateDeletes, final List<String> notebookDeletes,
      final List<String> meetingDeletes, final List<String> divisionWalkDeletes,
      final List<FieldMemberFundEntity> memberFundDeletes, final List<String> expenseDeletes,
      final List<String> failedIssueRemoteIDs, final List<String> failedUpdateRemoteIDs,
      final List<FieldPendingSyncChangeEntity> deferredChanges,
      final Continuation<? super Unit> __cont) {
    return dao.applySyncPageInTransaction(checkpoint, issueUpserts, updateUpserts, notebookUpserts, meetingUpserts, divisionWalkUpserts, memberFundUpserts, memberFundAllocationUpserts, expenseUpserts, issueDeletes, updateDeletes, notebookDeletes, meetingDeletes, divisionWalkDeletes, memberFundDeletes, expenseDeletes, failedIssueRemoteIDs, failedUpdateRemoteIDs, deferredChanges, __cont);
  }

  private Object applySyncPageInTransaction(final FieldSyncCheckpointEntity checkpoint,
      final List<FieldIssueEntity> issueUpserts, final List<FieldUpdateEntity> updateUpserts, final List<FieldNotebookEntity> notebookUpserts,
      final List<FieldMeetingEntity> meetingUpserts,
      final List<FieldDivisionWalkEntity> divisionWalkUpserts,
      final List<FieldMemberFundEntity> memberFundUpserts,
      final List<FieldMemberFundAllocationEntity> memberFundAllocationUpserts,
      final List<FieldExpenseEntity> expenseUpserts, final List<String> issueDeletes,
      final List<String> updateDeletes, final List<String> notebookDeletes,
      final List<String> meetingDeletes, final List<String> divisionWalkDeletes,
      final List<FieldMemberFundEntity> memberFundDeletes, final List<String> expenseDeletes,
      final List<String> failedIssueRemoteIDs, final List<String> failedUpdateRemoteIDs,
      final List<FieldPendingSyncChangeEntity> deferredChanges,
      final Continuation<? super Unit> __cont) {
    return CaseworkDao.super.applySyncPage(checkpoint, issueUpserts, updateUpserts, notebookUpserts, meetingUpserts, divisionWalkUpserts, memberFundUpserts, memberFundAllocationUpserts, expenseUpserts, issueDeletes, updateDeletes, notebookDeletes, meetingDeletes, divisionWalkDeletes, memberFundDeletes, expenseDeletes, failedIssueRemoteIDs, failedUpdateRemoteIDs, deferredChanges, __cont);
  }

  @Override
  public Object applyDeferredNoteChanges(final List<FieldNotebookEntity> notebookUpserts,
      final List<String> notebookDeletes, final List<String> consumedChangeIDs,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CaseworkDao.super.applyDeferredNoteChanges(notebookUpserts, notebookDeletes, consumedChangeIDs, __cont), $completion);
  }

  @Override
  public Object clearAllLocalData(final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CaseworkDao.super.clearAllLocalData(__cont), $completion);
  }

  @Override
  public Object deleteOutbox(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutbox.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOutbox.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markOutboxFailed(final String id, final String message,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkOutboxFailed.acquire();
        int _argIndex = 1;
        if (message == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, message);
        }
        _argIndex = 2;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkOutboxFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteIssue(final String localID, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssue.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteIssue.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteUpdate(final String localID, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUpdate.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUpdate.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteNotebook(final String localID, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotebook.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteNotebook.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDivisionWalk(final String localID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDivisionWalk.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDivisionWalk.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMemberFund(final String localID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMemberFund.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMemberFund.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMemberFundAllocation(final String localID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMemberFundAllocation.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMemberFundAllocation.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteExpense(final String localID, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpense.acquire();
        int _argIndex = 1;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteExpense.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteUpdateLocalEntry(final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUpdateLocalEntry.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUpdateLocalEntry.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteIssueLocalNote(final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssueLocalNote.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteIssueLocalNote.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteIssueLocalNotesForIssue(final String issueLocalID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIssueLocalNotesForIssue.acquire();
        int _argIndex = 1;
        if (issueLocalID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, issueLocalID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteIssueLocalNotesForIssue.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAttachmentMutation(final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentMutation.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAttachmentMutation.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markAttachmentMutationFailed(final String id, final String message,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAttachmentMutationFailed.acquire();
        int _argIndex = 1;
        if (message == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, message);
        }
        _argIndex = 2;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAttachmentMutationFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMemberFundAllocationsForFundLocalID(final String fundLocalID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMemberFundAllocationsForFundLocalID.acquire();
        int _argIndex = 1;
        if (fundLocalID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fundLocalID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMemberFundAllocationsForFundLocalID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateIssueStatus(final String localID, final String status, final String updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIssueStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateIssueReference(final String localID, final String referenceNumber,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssueReference.acquire();
        int _argIndex = 1;
        if (referenceNumber == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, referenceNumber);
        }
        _argIndex = 2;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIssueReference.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateResidentStatus(final String localID, final String status,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResidentStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateResidentStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateIssuePin(final String localID, final double latitude, final double longitude,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIssuePin.acquire();
        int _argIndex = 1;
        _stmt.bindDouble(_argIndex, latitude);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, longitude);
        _argIndex = 3;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 4;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIssuePin.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearIssuePin(final String localID, final String updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearIssuePin.acquire();
        int _argIndex = 1;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 2;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearIssuePin.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateUpdateReference(final String localID, final String referenceNumber,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdateReference.acquire();
        int _argIndex = 1;
        if (referenceNumber == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, referenceNumber);
        }
        _argIndex = 2;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 3;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateUpdateReference.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markPendingIssueFailed(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPendingIssueFailed.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkPendingIssueFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markPendingUpdateFailed(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPendingUpdateFailed.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkPendingUpdateFailed.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object resolveAttachmentParents(final String localParentID, final String remoteParentID,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResolveAttachmentParents.acquire();
        int _argIndex = 1;
        if (remoteParentID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteParentID);
        }
        _argIndex = 2;
        if (remoteParentID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteParentID);
        }
        _argIndex = 3;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 4;
        if (localParentID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localParentID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResolveAttachmentParents.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markIssueSynced(final String localID, final String remoteID, final String syncState,
      final String updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkIssueSynced.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 3;
        if (syncState == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, syncState);
        }
        _argIndex = 4;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 5;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkIssueSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markUpdateSynced(final String localID, final String remoteID,
      final String syncState, final String updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUpdateSynced.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 3;
        if (syncState == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, syncState);
        }
        _argIndex = 4;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 5;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkUpdateSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markDivisionWalkSynced(final String localID, final String remoteID,
      final String syncState, final String updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDivisionWalkSynced.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 3;
        if (syncState == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, syncState);
        }
        _argIndex = 4;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, updatedAt);
        }
        _argIndex = 5;
        if (localID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkDivisionWalkSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedIssueByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedIssueByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedIssueByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedUpdateByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedUpdateByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedUpdateByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedNotebookByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedNotebookByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedNotebookByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMeetingByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMeetingByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMeetingByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedDivisionWalkByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedDivisionWalkByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedDivisionWalkByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedMemberFundByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedMemberFundByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedMemberFundByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedExpenseByRemoteID(final String remoteID,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedExpenseByRemoteID.acquire();
        int _argIndex = 1;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        _argIndex = 2;
        if (remoteID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, remoteID);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSyncedExpenseByRemoteID.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllIssues(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIssues.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllIssues.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllUpdates(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUpdates.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllUpdates.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllUpdateLocalEntries(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUpdateLocalEntries.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllUpdateLocalEntries.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllIssueLocalNotes(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIssueLocalNotes.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllIssueLocalNotes.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllNotebooks(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotebooks.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllNotebooks.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllMeetings(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMeetings.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllMeetings.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllOutbox(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOutbox.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllOutbox.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllSyncCheckpoints(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSyncCheckpoints.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllSyncCheckpoints.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllPendingSyncChanges(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPendingSyncChanges.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllPendingSyncChanges.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertOutbox(final OutboxJobEntity job,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfOutboxJobEntity.upsert(job);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertIssue(final FieldIssueEntity issue,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldIssueEntity.upsert(issue);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertUpdate(final FieldUpdateEntity update,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldUpdateEntity.upsert(update);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertNotebook(final FieldNotebookEntity notebook,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldNotebookEntity.upsert(notebook);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertMeeting(final FieldMeetingEntity meeting,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldMeetingEntity.upsert(meeting);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertDivisionWalk(final FieldDivisionWalkEntity walk,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldDivisionWalkEntity.upsert(walk);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertMemberFund(final FieldMemberFundEntity fund,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldMemberFundEntity.upsert(fund);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertMemberFundAllocation(final FieldMemberFundAllocationEntity allocation,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldMemberFundAllocationEntity.upsert(allocation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertExpense(final FieldExpenseEntity expense,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldExpenseEntity.upsert(expense);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertResponsibility(final FieldResponsibilityEntity responsibility,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldResponsibilityEntity.upsert(responsibility);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertResponsibilityScope(final FieldResponsibilityScopeEntity scope,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldResponsibilityScopeEntity.upsert(scope);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertResponsibilityUpdate(final FieldResponsibilityUpdateEntity update,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldResponsibilityUpdateEntity.upsert(update);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertResponsibilityKeyDate(final FieldResponsibilityKeyDateEntity keyDate,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldResponsibilityKeyDateEntity.upsert(keyDate);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertResponsibilityAction(final FieldResponsibilityActionEntity action,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldResponsibilityActionEntity.upsert(action);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertUpdateLocalEntry(final FieldUpdateLocalEntryEntity entry,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldUpdateLocalEntryEntity.upsert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertIssueLocalNote(final FieldIssueLocalNoteEntity note,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldIssueLocalNoteEntity.upsert(note);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertAttachmentMutation(final FieldAttachmentMutationEntity mutation,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldAttachmentMutationEntity.upsert(mutation);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertSyncCheckpoint(final FieldSyncCheckpointEntity checkpoint,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldSyncCheckpointEntity.upsert(checkpoint);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object upsertPendingSyncChanges(final List<FieldPendingSyncChangeEntity> changes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfFieldPendingSyncChangeEntity.upsert(changes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldIssueEntity>> observeIssues() {
    final String _sql = "SELECT * FROM field_issue_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_issue_records"}, new Callable<List<FieldIssueEntity>>() {
      @Override
      @NonNull
      public List<FieldIssueEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldIssueEntity> _result = new ArrayList<FieldIssueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldIssueEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object issues(final Continuation<? super List<FieldIssueEntity>> $completion) {
    final String _sql = "SELECT * FROM field_issue_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldIssueEntity>>() {
      @Override
      @NonNull
      public List<FieldIssueEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldIssueEntity> _result = new ArrayList<FieldIssueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldIssueEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldUpdateEntity>> observeUpdates() {
    final String _sql = "SELECT * FROM field_update_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_update_records"}, new Callable<List<FieldUpdateEntity>>() {
      @Override
      @NonNull
      public List<FieldUpdateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldUpdateEntity> _result = new ArrayList<FieldUpdateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldUpdateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updates(final Continuation<? super List<FieldUpdateEntity>> $completion) {
    final String _sql = "SELECT * FROM field_update_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldUpdateEntity>>() {
      @Override
      @NonNull
      public List<FieldUpdateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldUpdateEntity> _result = new ArrayList<FieldUpdateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldUpdateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldNotebookEntity>> observeNotebooks() {
    final String _sql = "SELECT * FROM field_notebook_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_notebook_records"}, new Callable<List<FieldNotebookEntity>>() {
      @Override
      @NonNull
      public List<FieldNotebookEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldNotebookEntity> _result = new ArrayList<FieldNotebookEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldNotebookEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldNotebookEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldMeetingEntity>> observeMeetings() {
    final String _sql = "SELECT * FROM field_meeting_records ORDER BY meetingDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_meeting_records"}, new Callable<List<FieldMeetingEntity>>() {
      @Override
      @NonNull
      public List<FieldMeetingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMeetingEntity> _result = new ArrayList<FieldMeetingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMeetingEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMeetingEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object meetings(final Continuation<? super List<FieldMeetingEntity>> $completion) {
    final String _sql = "SELECT * FROM field_meeting_records ORDER BY meetingDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldMeetingEntity>>() {
      @Override
      @NonNull
      public List<FieldMeetingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMeetingEntity> _result = new ArrayList<FieldMeetingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMeetingEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMeetingEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldDivisionWalkEntity>> observeDivisionWalks() {
    final String _sql = "SELECT * FROM field_division_walk_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_division_walk_records"}, new Callable<List<FieldDivisionWalkEntity>>() {
      @Override
      @NonNull
      public List<FieldDivisionWalkEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldDivisionWalkEntity> _result = new ArrayList<FieldDivisionWalkEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldDivisionWalkEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldDivisionWalkEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldMemberFundEntity>> observeMemberFunds() {
    final String _sql = "SELECT * FROM field_member_fund_records WHERE archivedAt IS NULL ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_member_fund_records"}, new Callable<List<FieldMemberFundEntity>>() {
      @Override
      @NonNull
      public List<FieldMemberFundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMemberFundEntity> _result = new ArrayList<FieldMemberFundEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMemberFundEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object memberFunds(final Continuation<? super List<FieldMemberFundEntity>> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_records WHERE archivedAt IS NULL ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldMemberFundEntity>>() {
      @Override
      @NonNull
      public List<FieldMemberFundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMemberFundEntity> _result = new ArrayList<FieldMemberFundEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMemberFundEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldMemberFundAllocationEntity>> observeMemberFundAllocations() {
    final String _sql = "SELECT * FROM field_member_fund_allocation_records ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_member_fund_allocation_records"}, new Callable<List<FieldMemberFundAllocationEntity>>() {
      @Override
      @NonNull
      public List<FieldMemberFundAllocationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMemberFundAllocationEntity> _result = new ArrayList<FieldMemberFundAllocationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMemberFundAllocationEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundAllocationEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldExpenseEntity>> observeExpenses() {
    final String _sql = "SELECT * FROM field_expense_records WHERE archivedAt IS NULL ORDER BY expenseDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_expense_records"}, new Callable<List<FieldExpenseEntity>>() {
      @Override
      @NonNull
      public List<FieldExpenseEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldExpenseEntity> _result = new ArrayList<FieldExpenseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldExpenseEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldExpenseEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object expenses(final Continuation<? super List<FieldExpenseEntity>> $completion) {
    final String _sql = "SELECT * FROM field_expense_records WHERE archivedAt IS NULL ORDER BY expenseDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldExpenseEntity>>() {
      @Override
      @NonNull
      public List<FieldExpenseEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldExpenseEntity> _result = new ArrayList<FieldExpenseEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldExpenseEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldExpenseEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldResponsibilityEntity>> observeResponsibilities() {
    final String _sql = "SELECT * FROM field_responsibility_records ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_records"}, new Callable<List<FieldResponsibilityEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityEntity> _result = new ArrayList<FieldResponsibilityEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object responsibilities(
      final Continuation<? super List<FieldResponsibilityEntity>> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_records ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldResponsibilityEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityEntity> _result = new ArrayList<FieldResponsibilityEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldResponsibilityScopeEntity>> observeAllResponsibilityScopes() {
    final String _sql = "SELECT * FROM field_responsibility_scope_records ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_scope_records"}, new Callable<List<FieldResponsibilityScopeEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityScopeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityScopeEntity> _result = new ArrayList<FieldResponsibilityScopeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityScopeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityScopeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityUpdateEntity>> observeAllResponsibilityUpdates() {
    final String _sql = "SELECT * FROM field_responsibility_update_records ORDER BY occurredAt DESC, rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_update_records"}, new Callable<List<FieldResponsibilityUpdateEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityUpdateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityUpdateEntity> _result = new ArrayList<FieldResponsibilityUpdateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityUpdateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityUpdateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityKeyDateEntity>> observeAllResponsibilityKeyDates() {
    final String _sql = "SELECT * FROM field_responsibility_key_date_records ORDER BY dueDate ASC, rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_key_date_records"}, new Callable<List<FieldResponsibilityKeyDateEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityKeyDateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityKeyDateEntity> _result = new ArrayList<FieldResponsibilityKeyDateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityKeyDateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityKeyDateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityActionEntity>> observeAllResponsibilityActions() {
    final String _sql = "SELECT * FROM field_responsibility_action_records ORDER BY dueDate ASC, rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_action_records"}, new Callable<List<FieldResponsibilityActionEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityActionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityActionEntity> _result = new ArrayList<FieldResponsibilityActionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityActionEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityActionEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityScopeEntity>> observeResponsibilityScopes(
      final String responsibilityLocalID) {
    final String _sql = "SELECT * FROM field_responsibility_scope_records WHERE responsibilityLocalID = ? ORDER BY rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (responsibilityLocalID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, responsibilityLocalID);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_scope_records"}, new Callable<List<FieldResponsibilityScopeEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityScopeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityScopeEntity> _result = new ArrayList<FieldResponsibilityScopeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityScopeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityScopeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityUpdateEntity>> observeResponsibilityUpdates(
      final String responsibilityLocalID) {
    final String _sql = "SELECT * FROM field_responsibility_update_records WHERE responsibilityLocalID = ? ORDER BY occurredAt DESC, rowid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (responsibilityLocalID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, responsibilityLocalID);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_update_records"}, new Callable<List<FieldResponsibilityUpdateEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityUpdateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityUpdateEntity> _result = new ArrayList<FieldResponsibilityUpdateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityUpdateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityUpdateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityKeyDateEntity>> observeResponsibilityKeyDates(
      final String responsibilityLocalID) {
    final String _sql = "SELECT * FROM field_responsibility_key_date_records WHERE responsibilityLocalID = ? ORDER BY dueDate ASC, rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (responsibilityLocalID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, responsibilityLocalID);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_key_date_records"}, new Callable<List<FieldResponsibilityKeyDateEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityKeyDateEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityKeyDateEntity> _result = new ArrayList<FieldResponsibilityKeyDateEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityKeyDateEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityKeyDateEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<FieldResponsibilityActionEntity>> observeResponsibilityActions(
      final String responsibilityLocalID) {
    final String _sql = "SELECT * FROM field_responsibility_action_records WHERE responsibilityLocalID = ? ORDER BY dueDate ASC, rowid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (responsibilityLocalID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, responsibilityLocalID);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_responsibility_action_records"}, new Callable<List<FieldResponsibilityActionEntity>>() {
      @Override
      @NonNull
      public List<FieldResponsibilityActionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldResponsibilityActionEntity> _result = new ArrayList<FieldResponsibilityActionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldResponsibilityActionEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityActionEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object responsibilityByLocalID(final String localID,
      final Continuation<? super FieldResponsibilityEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityByRemoteID(final String remoteID,
      final Continuation<? super FieldResponsibilityEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityScopeByLocalID(final String localID,
      final Continuation<? super FieldResponsibilityScopeEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_scope_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityScopeEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityScopeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityScopeEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityScopeEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityScopeByRemoteID(final String remoteID,
      final Continuation<? super FieldResponsibilityScopeEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_scope_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityScopeEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityScopeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityScopeEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityScopeEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityUpdateByLocalID(final String localID,
      final Continuation<? super FieldResponsibilityUpdateEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_update_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityUpdateEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityUpdateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityUpdateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityUpdateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityUpdateByRemoteID(final String remoteID,
      final Continuation<? super FieldResponsibilityUpdateEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_update_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityUpdateEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityUpdateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityUpdateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityUpdateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityKeyDateByLocalID(final String localID,
      final Continuation<? super FieldResponsibilityKeyDateEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_key_date_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityKeyDateEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityKeyDateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityKeyDateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityKeyDateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityKeyDateByRemoteID(final String remoteID,
      final Continuation<? super FieldResponsibilityKeyDateEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_key_date_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityKeyDateEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityKeyDateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityKeyDateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityKeyDateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityActionByLocalID(final String localID,
      final Continuation<? super FieldResponsibilityActionEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_action_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityActionEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityActionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityActionEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityActionEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object responsibilityActionByRemoteID(final String remoteID,
      final Continuation<? super FieldResponsibilityActionEntity> $completion) {
    final String _sql = "SELECT * FROM field_responsibility_action_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldResponsibilityActionEntity>() {
      @Override
      @Nullable
      public FieldResponsibilityActionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldResponsibilityActionEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityActionEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<OutboxJobEntity>> observeOutbox() {
    final String _sql = "SELECT * FROM outbox_jobs ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"outbox_jobs"}, new Callable<List<OutboxJobEntity>>() {
      @Override
      @NonNull
      public List<OutboxJobEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OutboxJobEntity> _result = new ArrayList<OutboxJobEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxJobEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalOutboxJobEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingOutbox(final Continuation<? super List<OutboxJobEntity>> $completion) {
    final String _sql = "SELECT * FROM outbox_jobs ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OutboxJobEntity>>() {
      @Override
      @NonNull
      public List<OutboxJobEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OutboxJobEntity> _result = new ArrayList<OutboxJobEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OutboxJobEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalOutboxJobEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object issueByLocalID(final String localID,
      final Continuation<? super FieldIssueEntity> $completion) {
    final String _sql = "SELECT * FROM field_issue_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldIssueEntity>() {
      @Override
      @Nullable
      public FieldIssueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldIssueEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object issueByRemoteID(final String remoteID,
      final Continuation<? super FieldIssueEntity> $completion) {
    final String _sql = "SELECT * FROM field_issue_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldIssueEntity>() {
      @Override
      @Nullable
      public FieldIssueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldIssueEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object issueByRemoteDraftID(final String remoteDraftID,
      final Continuation<? super FieldIssueEntity> $completion) {
    final String _sql = "SELECT * FROM field_issue_records WHERE remoteDraftID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteDraftID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteDraftID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldIssueEntity>() {
      @Override
      @Nullable
      public FieldIssueEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldIssueEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateByLocalID(final String localID,
      final Continuation<? super FieldUpdateEntity> $completion) {
    final String _sql = "SELECT * FROM field_update_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldUpdateEntity>() {
      @Override
      @Nullable
      public FieldUpdateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldUpdateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateByRemoteID(final String remoteID,
      final Continuation<? super FieldUpdateEntity> $completion) {
    final String _sql = "SELECT * FROM field_update_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldUpdateEntity>() {
      @Override
      @Nullable
      public FieldUpdateEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldUpdateEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object notebookByLocalID(final String localID,
      final Continuation<? super FieldNotebookEntity> $completion) {
    final String _sql = "SELECT * FROM field_notebook_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldNotebookEntity>() {
      @Override
      @Nullable
      public FieldNotebookEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldNotebookEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldNotebookEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object notebookByRemoteID(final String remoteID,
      final Continuation<? super FieldNotebookEntity> $completion) {
    final String _sql = "SELECT * FROM field_notebook_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldNotebookEntity>() {
      @Override
      @Nullable
      public FieldNotebookEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldNotebookEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldNotebookEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object meetingByLocalID(final String localID,
      final Continuation<? super FieldMeetingEntity> $completion) {
    final String _sql = "SELECT * FROM field_meeting_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMeetingEntity>() {
      @Override
      @Nullable
      public FieldMeetingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMeetingEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMeetingEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object meetingByRemoteID(final String remoteID,
      final Continuation<? super FieldMeetingEntity> $completion) {
    final String _sql = "SELECT * FROM field_meeting_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMeetingEntity>() {
      @Override
      @Nullable
      public FieldMeetingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMeetingEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMeetingEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object divisionWalkByLocalID(final String localID,
      final Continuation<? super FieldDivisionWalkEntity> $completion) {
    final String _sql = "SELECT * FROM field_division_walk_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldDivisionWalkEntity>() {
      @Override
      @Nullable
      public FieldDivisionWalkEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldDivisionWalkEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldDivisionWalkEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object divisionWalkByRemoteID(final String remoteID,
      final Continuation<? super FieldDivisionWalkEntity> $completion) {
    final String _sql = "SELECT * FROM field_division_walk_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldDivisionWalkEntity>() {
      @Override
      @Nullable
      public FieldDivisionWalkEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldDivisionWalkEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldDivisionWalkEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object memberFundByLocalID(final String localID,
      final Continuation<? super FieldMemberFundEntity> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMemberFundEntity>() {
      @Override
      @Nullable
      public FieldMemberFundEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMemberFundEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object memberFundByRemoteID(final String remoteID,
      final Continuation<? super FieldMemberFundEntity> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMemberFundEntity>() {
      @Override
      @Nullable
      public FieldMemberFundEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMemberFundEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object memberFundAllocationByLocalID(final String localID,
      final Continuation<? super FieldMemberFundAllocationEntity> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_allocation_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMemberFundAllocationEntity>() {
      @Override
      @Nullable
      public FieldMemberFundAllocationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMemberFundAllocationEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundAllocationEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object memberFundAllocationByRemoteID(final String remoteID,
      final Continuation<? super FieldMemberFundAllocationEntity> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_allocation_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldMemberFundAllocationEntity>() {
      @Override
      @Nullable
      public FieldMemberFundAllocationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldMemberFundAllocationEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundAllocationEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object memberFundAllocationsForFundLocalID(final String fundLocalID,
      final Continuation<? super List<FieldMemberFundAllocationEntity>> $completion) {
    final String _sql = "SELECT * FROM field_member_fund_allocation_records WHERE fundLocalID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fundLocalID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fundLocalID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldMemberFundAllocationEntity>>() {
      @Override
      @NonNull
      public List<FieldMemberFundAllocationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldMemberFundAllocationEntity> _result = new ArrayList<FieldMemberFundAllocationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldMemberFundAllocationEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundAllocationEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object expenseByLocalID(final String localID,
      final Continuation<? super FieldExpenseEntity> $completion) {
    final String _sql = "SELECT * FROM field_expense_records WHERE localID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldExpenseEntity>() {
      @Override
      @Nullable
      public FieldExpenseEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldExpenseEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldExpenseEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object expenseByRemoteID(final String remoteID,
      final Continuation<? super FieldExpenseEntity> $completion) {
    final String _sql = "SELECT * FROM field_expense_records WHERE remoteID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (remoteID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, remoteID);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldExpenseEntity>() {
      @Override
      @Nullable
      public FieldExpenseEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldExpenseEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldExpenseEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object hasExistingRemoteCache(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM field_issue_records) OR EXISTS(SELECT 1 FROM field_update_records)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object localDraftIssues(final Continuation<? super List<FieldIssueEntity>> $completion) {
    final String _sql = "SELECT * FROM field_issue_records WHERE status = 'needs_review' ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldIssueEntity>>() {
      @Override
      @NonNull
      public List<FieldIssueEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldIssueEntity> _result = new ArrayList<FieldIssueEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldIssueEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldUpdateLocalEntryEntity>> observeUpdateLocalEntries() {
    final String _sql = "SELECT * FROM field_update_local_entries ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_update_local_entries"}, new Callable<List<FieldUpdateLocalEntryEntity>>() {
      @Override
      @NonNull
      public List<FieldUpdateLocalEntryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldUpdateLocalEntryEntity> _result = new ArrayList<FieldUpdateLocalEntryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldUpdateLocalEntryEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateLocalEntryEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingUpdateLocalEntries(
      final Continuation<? super List<FieldUpdateLocalEntryEntity>> $completion) {
    final String _sql = "SELECT * FROM field_update_local_entries ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldUpdateLocalEntryEntity>>() {
      @Override
      @NonNull
      public List<FieldUpdateLocalEntryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldUpdateLocalEntryEntity> _result = new ArrayList<FieldUpdateLocalEntryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldUpdateLocalEntryEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateLocalEntryEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldIssueLocalNoteEntity>> observeIssueLocalNotes() {
    final String _sql = "SELECT * FROM field_issue_local_notes ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_issue_local_notes"}, new Callable<List<FieldIssueLocalNoteEntity>>() {
      @Override
      @NonNull
      public List<FieldIssueLocalNoteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldIssueLocalNoteEntity> _result = new ArrayList<FieldIssueLocalNoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldIssueLocalNoteEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueLocalNoteEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingIssueLocalNotes(
      final Continuation<? super List<FieldIssueLocalNoteEntity>> $completion) {
    final String _sql = "SELECT * FROM field_issue_local_notes ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldIssueLocalNoteEntity>>() {
      @Override
      @NonNull
      public List<FieldIssueLocalNoteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldIssueLocalNoteEntity> _result = new ArrayList<FieldIssueLocalNoteEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldIssueLocalNoteEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueLocalNoteEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingAttachmentMutations(
      final Continuation<? super List<FieldAttachmentMutationEntity>> $completion) {
    final String _sql = "SELECT * FROM field_attachment_mutations WHERE syncState = 'pending' ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldAttachmentMutationEntity>>() {
      @Override
      @NonNull
      public List<FieldAttachmentMutationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldAttachmentMutationEntity> _result = new ArrayList<FieldAttachmentMutationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldAttachmentMutationEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldAttachmentMutationEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FieldAttachmentMutationEntity>> observeAttachmentMutations() {
    final String _sql = "SELECT * FROM field_attachment_mutations ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"field_attachment_mutations"}, new Callable<List<FieldAttachmentMutationEntity>>() {
      @Override
      @NonNull
      public List<FieldAttachmentMutationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldAttachmentMutationEntity> _result = new ArrayList<FieldAttachmentMutationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldAttachmentMutationEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldAttachmentMutationEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object syncCheckpoint(final String accountKey,
      final Continuation<? super FieldSyncCheckpointEntity> $completion) {
    final String _sql = "SELECT * FROM field_sync_checkpoints WHERE accountKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldSyncCheckpointEntity>() {
      @Override
      @Nullable
      public FieldSyncCheckpointEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldSyncCheckpointEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldSyncCheckpointEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingNoteSyncChanges(final String accountKey,
      final Continuation<? super List<FieldPendingSyncChangeEntity>> $completion) {
    final String _sql = "SELECT * FROM field_pending_sync_changes WHERE accountKey = ? AND entityType = 'notebook' ORDER BY receivedAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldPendingSyncChangeEntity>>() {
      @Override
      @NonNull
      public List<FieldPendingSyncChangeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldPendingSyncChangeEntity> _result = new ArrayList<FieldPendingSyncChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldPendingSyncChangeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingMeetingSyncChanges(final String accountKey,
      final Continuation<? super List<FieldPendingSyncChangeEntity>> $completion) {
    final String _sql = "SELECT * FROM field_pending_sync_changes WHERE accountKey = ? AND entityType = 'meeting' ORDER BY receivedAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldPendingSyncChangeEntity>>() {
      @Override
      @NonNull
      public List<FieldPendingSyncChangeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldPendingSyncChangeEntity> _result = new ArrayList<FieldPendingSyncChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldPendingSyncChangeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingDivisionWalkSyncChanges(final String accountKey,
      final Continuation<? super List<FieldPendingSyncChangeEntity>> $completion) {
    final String _sql = "SELECT * FROM field_pending_sync_changes WHERE accountKey = ? AND entityType = 'division_walk' ORDER BY receivedAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldPendingSyncChangeEntity>>() {
      @Override
      @NonNull
      public List<FieldPendingSyncChangeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldPendingSyncChangeEntity> _result = new ArrayList<FieldPendingSyncChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldPendingSyncChangeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingMemberFundSyncChanges(final String accountKey,
      final Continuation<? super List<FieldPendingSyncChangeEntity>> $completion) {
    final String _sql = "SELECT * FROM field_pending_sync_changes WHERE accountKey = ? AND entityType = 'member_fund' ORDER BY receivedAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldPendingSyncChangeEntity>>() {
      @Override
      @NonNull
      public List<FieldPendingSyncChangeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldPendingSyncChangeEntity> _result = new ArrayList<FieldPendingSyncChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldPendingSyncChangeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingExpenseSyncChanges(final String accountKey,
      final Continuation<? super List<FieldPendingSyncChangeEntity>> $completion) {
    final String _sql = "SELECT * FROM field_pending_sync_changes WHERE accountKey = ? AND entityType = 'expense' ORDER BY receivedAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FieldPendingSyncChangeEntity>>() {
      @Override
      @NonNull
      public List<FieldPendingSyncChangeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FieldPendingSyncChangeEntity> _result = new ArrayList<FieldPendingSyncChangeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FieldPendingSyncChangeEntity _item;
            _item = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object attachmentMutationByID(final String id,
      final Continuation<? super FieldAttachmentMutationEntity> $completion) {
    final String _sql = "SELECT * FROM field_attachment_mutations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FieldAttachmentMutationEntity>() {
      @Override
      @Nullable
      public FieldAttachmentMutationEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final FieldAttachmentMutationEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldAttachmentMutationEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePendingSyncChanges(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_pending_sync_changes WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedIssuesNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_issue_records WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT id FROM outbox_jobs WHERE kind IN ('issue_create', 'highways_create')) AND remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedUpdatesNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_update_records WHERE localID IS NULL OR localID = '' OR localID NOT IN (SELECT id FROM outbox_jobs WHERE kind = 'update_create') AND remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedNotebooksNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_notebook_records WHERE remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedMeetingsNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_meeting_records WHERE remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedDivisionWalksNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_division_walk_records WHERE syncState = 'synced' AND remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedExpensesNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_expense_records WHERE remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSyncedResponsibilitiesNotIn(final List<String> remoteIDs,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM field_responsibility_records WHERE remoteID NOT IN (");
        final int _inputSize = remoteIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : remoteIDs) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object queueNotebook(final FieldNotebookEntity notebook, final OutboxJobEntity job,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> CaseworkDao.super.queueNotebook(notebook, job, __cont), $completion);
  }

  @NonNull
  private FieldIssueEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfParishID = CursorUtil.getColumnIndexOrThrow(_cursor, "parishID");
    final int _cursorIndexOfParishName = CursorUtil.getColumnIndexOrThrow(_cursor, "parishName");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
    final int _cursorIndexOfLocationText = CursorUtil.getColumnIndexOrThrow(_cursor, "locationText");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitive");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfClarifier = CursorUtil.getColumnIndexOrThrow(_cursor, "clarifier");
    final int _cursorIndexOfCaseworkReference = CursorUtil.getColumnIndexOrThrow(_cursor, "caseworkReference");
    final int _cursorIndexOfReportReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reportReference");
    final int _cursorIndexOfDefectDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "defectDetail");
    final int _cursorIndexOfPhotoRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoRelativePath");
    final int _cursorIndexOfNoteCount = CursorUtil.getColumnIndexOrThrow(_cursor, "noteCount");
    final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
    final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
    final int _cursorIndexOfFollowUpKind = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpKind");
    final int _cursorIndexOfFollowUpBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasis");
    final int _cursorIndexOfFollowUpBasisDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasisDate");
    final int _cursorIndexOfLastActivityAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityAt");
    final int _cursorIndexOfReminderSnoozedUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderSnoozedUntil");
    final int _cursorIndexOfReminderDismissedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDismissedAt");
    final int _cursorIndexOfCachedNotesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedNotesJSON");
    final int _cursorIndexOfCachedActionsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedActionsJSON");
    final int _cursorIndexOfCachedContactsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedContactsJSON");
    final int _cursorIndexOfCachedLinkedUpdatesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedLinkedUpdatesJSON");
    final int _cursorIndexOfCachedSourceUpdateJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedSourceUpdateJSON");
    final int _cursorIndexOfCachedSourceUpdateItemTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedSourceUpdateItemTitle");
    final int _cursorIndexOfCachedSourceUpdateItemDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedSourceUpdateItemDetail");
    final int _cursorIndexOfCachedRelatedIssuesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedRelatedIssuesJSON");
    final int _cursorIndexOfCachedActivityJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedActivityJSON");
    final int _cursorIndexOfCachedFeedbackLinksJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedFeedbackLinksJSON");
    final int _cursorIndexOfCachedFeedbackSummaryJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedFeedbackSummaryJSON");
    final int _cursorIndexOfCachedFeedbackHistoryJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedFeedbackHistoryJSON");
    final int _cursorIndexOfCachedAttachmentsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedAttachmentsJSON");
    final int _cursorIndexOfCachedPhotoPathsCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedPhotoPathsCSV");
    final int _cursorIndexOfSourceUpdateLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUpdateLocalID");
    final int _cursorIndexOfSourceUpdateItemID = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUpdateItemID");
    final int _cursorIndexOfRemoteDraftID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteDraftID");
    final int _cursorIndexOfDraftSyncFingerprint = CursorUtil.getColumnIndexOrThrow(_cursor, "draftSyncFingerprint");
    final int _cursorIndexOfDraftSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "draftSyncedAt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final int _cursorIndexOfCollaborationJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationJSON");
    final int _cursorIndexOfCollaborationRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationRevision");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpParishID;
    if (_cursor.isNull(_cursorIndexOfParishID)) {
      _tmpParishID = null;
    } else {
      _tmpParishID = _cursor.getString(_cursorIndexOfParishID);
    }
    final String _tmpParishName;
    if (_cursor.isNull(_cursorIndexOfParishName)) {
      _tmpParishName = null;
    } else {
      _tmpParishName = _cursor.getString(_cursorIndexOfParishName);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpCategory;
    if (_cursor.isNull(_cursorIndexOfCategory)) {
      _tmpCategory = null;
    } else {
      _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpSummary;
    if (_cursor.isNull(_cursorIndexOfSummary)) {
      _tmpSummary = null;
    } else {
      _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
    }
    final String _tmpLocationText;
    if (_cursor.isNull(_cursorIndexOfLocationText)) {
      _tmpLocationText = null;
    } else {
      _tmpLocationText = _cursor.getString(_cursorIndexOfLocationText);
    }
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final boolean _tmpSensitive;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfSensitive);
    _tmpSensitive = _tmp != 0;
    final Double _tmpLatitude;
    if (_cursor.isNull(_cursorIndexOfLatitude)) {
      _tmpLatitude = null;
    } else {
      _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
    }
    final Double _tmpLongitude;
    if (_cursor.isNull(_cursorIndexOfLongitude)) {
      _tmpLongitude = null;
    } else {
      _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
    }
    final String _tmpClarifier;
    if (_cursor.isNull(_cursorIndexOfClarifier)) {
      _tmpClarifier = null;
    } else {
      _tmpClarifier = _cursor.getString(_cursorIndexOfClarifier);
    }
    final String _tmpCaseworkReference;
    if (_cursor.isNull(_cursorIndexOfCaseworkReference)) {
      _tmpCaseworkReference = null;
    } else {
      _tmpCaseworkReference = _cursor.getString(_cursorIndexOfCaseworkReference);
    }
    final String _tmpReportReference;
    if (_cursor.isNull(_cursorIndexOfReportReference)) {
      _tmpReportReference = null;
    } else {
      _tmpReportReference = _cursor.getString(_cursorIndexOfReportReference);
    }
    final String _tmpDefectDetail;
    if (_cursor.isNull(_cursorIndexOfDefectDetail)) {
      _tmpDefectDetail = null;
    } else {
      _tmpDefectDetail = _cursor.getString(_cursorIndexOfDefectDetail);
    }
    final String _tmpPhotoRelativePath;
    if (_cursor.isNull(_cursorIndexOfPhotoRelativePath)) {
      _tmpPhotoRelativePath = null;
    } else {
      _tmpPhotoRelativePath = _cursor.getString(_cursorIndexOfPhotoRelativePath);
    }
    final Integer _tmpNoteCount;
    if (_cursor.isNull(_cursorIndexOfNoteCount)) {
      _tmpNoteCount = null;
    } else {
      _tmpNoteCount = _cursor.getInt(_cursorIndexOfNoteCount);
    }
    final Integer _tmpAttachmentCount;
    if (_cursor.isNull(_cursorIndexOfAttachmentCount)) {
      _tmpAttachmentCount = null;
    } else {
      _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
    }
    final String _tmpFollowUpDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
      _tmpFollowUpDate = null;
    } else {
      _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
    }
    final String _tmpFollowUpKind;
    if (_cursor.isNull(_cursorIndexOfFollowUpKind)) {
      _tmpFollowUpKind = null;
    } else {
      _tmpFollowUpKind = _cursor.getString(_cursorIndexOfFollowUpKind);
    }
    final String _tmpFollowUpBasis;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasis)) {
      _tmpFollowUpBasis = null;
    } else {
      _tmpFollowUpBasis = _cursor.getString(_cursorIndexOfFollowUpBasis);
    }
    final String _tmpFollowUpBasisDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasisDate)) {
      _tmpFollowUpBasisDate = null;
    } else {
      _tmpFollowUpBasisDate = _cursor.getString(_cursorIndexOfFollowUpBasisDate);
    }
    final String _tmpLastActivityAt;
    if (_cursor.isNull(_cursorIndexOfLastActivityAt)) {
      _tmpLastActivityAt = null;
    } else {
      _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt);
    }
    final String _tmpReminderSnoozedUntil;
    if (_cursor.isNull(_cursorIndexOfReminderSnoozedUntil)) {
      _tmpReminderSnoozedUntil = null;
    } else {
      _tmpReminderSnoozedUntil = _cursor.getString(_cursorIndexOfReminderSnoozedUntil);
    }
    final String _tmpReminderDismissedAt;
    if (_cursor.isNull(_cursorIndexOfReminderDismissedAt)) {
      _tmpReminderDismissedAt = null;
    } else {
      _tmpReminderDismissedAt = _cursor.getString(_cursorIndexOfReminderDismissedAt);
    }
    final String _tmpCachedNotesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedNotesJSON)) {
      _tmpCachedNotesJSON = null;
    } else {
      _tmpCachedNotesJSON = _cursor.getString(_cursorIndexOfCachedNotesJSON);
    }
    final String _tmpCachedActionsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedActionsJSON)) {
      _tmpCachedActionsJSON = null;
    } else {
      _tmpCachedActionsJSON = _cursor.getString(_cursorIndexOfCachedActionsJSON);
    }
    final String _tmpCachedContactsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedContactsJSON)) {
      _tmpCachedContactsJSON = null;
    } else {
      _tmpCachedContactsJSON = _cursor.getString(_cursorIndexOfCachedContactsJSON);
    }
    final String _tmpCachedLinkedUpdatesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedLinkedUpdatesJSON)) {
      _tmpCachedLinkedUpdatesJSON = null;
    } else {
      _tmpCachedLinkedUpdatesJSON = _cursor.getString(_cursorIndexOfCachedLinkedUpdatesJSON);
    }
    final String _tmpCachedSourceUpdateJSON;
    if (_cursor.isNull(_cursorIndexOfCachedSourceUpdateJSON)) {
      _tmpCachedSourceUpdateJSON = null;
    } else {
      _tmpCachedSourceUpdateJSON = _cursor.getString(_cursorIndexOfCachedSourceUpdateJSON);
    }
    final String _tmpCachedSourceUpdateItemTitle;
    if (_cursor.isNull(_cursorIndexOfCachedSourceUpdateItemTitle)) {
      _tmpCachedSourceUpdateItemTitle = null;
    } else {
      _tmpCachedSourceUpdateItemTitle = _cursor.getString(_cursorIndexOfCachedSourceUpdateItemTitle);
    }
    final String _tmpCachedSourceUpdateItemDetail;
    if (_cursor.isNull(_cursorIndexOfCachedSourceUpdateItemDetail)) {
      _tmpCachedSourceUpdateItemDetail = null;
    } else {
      _tmpCachedSourceUpdateItemDetail = _cursor.getString(_cursorIndexOfCachedSourceUpdateItemDetail);
    }
    final String _tmpCachedRelatedIssuesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedRelatedIssuesJSON)) {
      _tmpCachedRelatedIssuesJSON = null;
    } else {
      _tmpCachedRelatedIssuesJSON = _cursor.getString(_cursorIndexOfCachedRelatedIssuesJSON);
    }
    final String _tmpCachedActivityJSON;
    if (_cursor.isNull(_cursorIndexOfCachedActivityJSON)) {
      _tmpCachedActivityJSON = null;
    } else {
      _tmpCachedActivityJSON = _cursor.getString(_cursorIndexOfCachedActivityJSON);
    }
    final String _tmpCachedFeedbackLinksJSON;
    if (_cursor.isNull(_cursorIndexOfCachedFeedbackLinksJSON)) {
      _tmpCachedFeedbackLinksJSON = null;
    } else {
      _tmpCachedFeedbackLinksJSON = _cursor.getString(_cursorIndexOfCachedFeedbackLinksJSON);
    }
    final String _tmpCachedFeedbackSummaryJSON;
    if (_cursor.isNull(_cursorIndexOfCachedFeedbackSummaryJSON)) {
      _tmpCachedFeedbackSummaryJSON = null;
    } else {
      _tmpCachedFeedbackSummaryJSON = _cursor.getString(_cursorIndexOfCachedFeedbackSummaryJSON);
    }
    final String _tmpCachedFeedbackHistoryJSON;
    if (_cursor.isNull(_cursorIndexOfCachedFeedbackHistoryJSON)) {
      _tmpCachedFeedbackHistoryJSON = null;
    } else {
      _tmpCachedFeedbackHistoryJSON = _cursor.getString(_cursorIndexOfCachedFeedbackHistoryJSON);
    }
    final String _tmpCachedAttachmentsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedAttachmentsJSON)) {
      _tmpCachedAttachmentsJSON = null;
    } else {
      _tmpCachedAttachmentsJSON = _cursor.getString(_cursorIndexOfCachedAttachmentsJSON);
    }
    final String _tmpCachedPhotoPathsCSV;
    if (_cursor.isNull(_cursorIndexOfCachedPhotoPathsCSV)) {
      _tmpCachedPhotoPathsCSV = null;
    } else {
      _tmpCachedPhotoPathsCSV = _cursor.getString(_cursorIndexOfCachedPhotoPathsCSV);
    }
    final String _tmpSourceUpdateLocalID;
    if (_cursor.isNull(_cursorIndexOfSourceUpdateLocalID)) {
      _tmpSourceUpdateLocalID = null;
    } else {
      _tmpSourceUpdateLocalID = _cursor.getString(_cursorIndexOfSourceUpdateLocalID);
    }
    final String _tmpSourceUpdateItemID;
    if (_cursor.isNull(_cursorIndexOfSourceUpdateItemID)) {
      _tmpSourceUpdateItemID = null;
    } else {
      _tmpSourceUpdateItemID = _cursor.getString(_cursorIndexOfSourceUpdateItemID);
    }
    final String _tmpRemoteDraftID;
    if (_cursor.isNull(_cursorIndexOfRemoteDraftID)) {
      _tmpRemoteDraftID = null;
    } else {
      _tmpRemoteDraftID = _cursor.getString(_cursorIndexOfRemoteDraftID);
    }
    final String _tmpDraftSyncFingerprint;
    if (_cursor.isNull(_cursorIndexOfDraftSyncFingerprint)) {
      _tmpDraftSyncFingerprint = null;
    } else {
      _tmpDraftSyncFingerprint = _cursor.getString(_cursorIndexOfDraftSyncFingerprint);
    }
    final String _tmpDraftSyncedAt;
    if (_cursor.isNull(_cursorIndexOfDraftSyncedAt)) {
      _tmpDraftSyncedAt = null;
    } else {
      _tmpDraftSyncedAt = _cursor.getString(_cursorIndexOfDraftSyncedAt);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    final String _tmpCollaborationJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationJSON)) {
      _tmpCollaborationJSON = null;
    } else {
      _tmpCollaborationJSON = _cursor.getString(_cursorIndexOfCollaborationJSON);
    }
    final String _tmpCollaborationRevision;
    if (_cursor.isNull(_cursorIndexOfCollaborationRevision)) {
      _tmpCollaborationRevision = null;
    } else {
      _tmpCollaborationRevision = _cursor.getString(_cursorIndexOfCollaborationRevision);
    }
    return new FieldIssueEntity(_tmpLocalID,_tmpRemoteID,_tmpParishID,_tmpParishName,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpCategory,_tmpTitle,_tmpSummary,_tmpLocationText,_tmpStatus,_tmpSensitive,_tmpLatitude,_tmpLongitude,_tmpClarifier,_tmpCaseworkReference,_tmpReportReference,_tmpDefectDetail,_tmpPhotoRelativePath,_tmpNoteCount,_tmpAttachmentCount,_tmpFollowUpDate,_tmpFollowUpKind,_tmpFollowUpBasis,_tmpFollowUpBasisDate,_tmpLastActivityAt,_tmpReminderSnoozedUntil,_tmpReminderDismissedAt,_tmpCachedNotesJSON,_tmpCachedActionsJSON,_tmpCachedContactsJSON,_tmpCachedLinkedUpdatesJSON,_tmpCachedSourceUpdateJSON,_tmpCachedSourceUpdateItemTitle,_tmpCachedSourceUpdateItemDetail,_tmpCachedRelatedIssuesJSON,_tmpCachedActivityJSON,_tmpCachedFeedbackLinksJSON,_tmpCachedFeedbackSummaryJSON,_tmpCachedFeedbackHistoryJSON,_tmpCachedAttachmentsJSON,_tmpCachedPhotoPathsCSV,_tmpSourceUpdateLocalID,_tmpSourceUpdateItemID,_tmpRemoteDraftID,_tmpDraftSyncFingerprint,_tmpDraftSyncedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState,_tmpCollaborationJSON,_tmpCollaborationRevision);
  }

  private FieldUpdateEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfRecordKind = CursorUtil.getColumnIndexOrThrow(_cursor, "recordKind");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfAreaScope = CursorUtil.getColumnIndexOrThrow(_cursor, "areaScope");
    final int _cursorIndexOfAreaNamesCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "areaNamesCSV");
    final int _cursorIndexOfAreaParishIDsCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "areaParishIDsCSV");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
    final int _cursorIndexOfSourceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceDetail");
    final int _cursorIndexOfLocationText = CursorUtil.getColumnIndexOrThrow(_cursor, "locationText");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfCaseworkReference = CursorUtil.getColumnIndexOrThrow(_cursor, "caseworkReference");
    final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceNumber");
    final int _cursorIndexOfResidentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "residentStatus");
    final int _cursorIndexOfReporterName = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterName");
    final int _cursorIndexOfReporterEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterEmail");
    final int _cursorIndexOfReporterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterPhone");
    final int _cursorIndexOfReporterAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterAddress");
    final int _cursorIndexOfReporterPreferredMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterPreferredMethod");
    final int _cursorIndexOfReporterConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "reporterConsent");
    final int _cursorIndexOfContactRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "contactRemoteID");
    final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
    final int _cursorIndexOfContactOrganisation = CursorUtil.getColumnIndexOrThrow(_cursor, "contactOrganisation");
    final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
    final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
    final int _cursorIndexOfContactAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "contactAddress");
    final int _cursorIndexOfContactPreferredMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPreferredMethod");
    final int _cursorIndexOfContactConsent = CursorUtil.getColumnIndexOrThrow(_cursor, "contactConsent");
    final int _cursorIndexOfWantsFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "wantsFeedback");
    final int _cursorIndexOfPublicSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "publicSummary");
    final int _cursorIndexOfLinkedIssueRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedIssueRemoteID");
    final int _cursorIndexOfLinkedIssueSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedIssueSummary");
    final int _cursorIndexOfPhotoRelativePath = CursorUtil.getColumnIndexOrThrow(_cursor, "photoRelativePath");
    final int _cursorIndexOfEntryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "entryCount");
    final int _cursorIndexOfHasPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPhoto");
    final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
    final int _cursorIndexOfFollowUpKind = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpKind");
    final int _cursorIndexOfFollowUpBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasis");
    final int _cursorIndexOfFollowUpBasisDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasisDate");
    final int _cursorIndexOfLastActivityAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastActivityAt");
    final int _cursorIndexOfReminderSnoozedUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderSnoozedUntil");
    final int _cursorIndexOfReminderDismissedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderDismissedAt");
    final int _cursorIndexOfCachedEntriesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedEntriesJSON");
    final int _cursorIndexOfCachedActivityJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedActivityJSON");
    final int _cursorIndexOfItemsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "itemsJSON");
    final int _cursorIndexOfCachedLinkedIssuesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedLinkedIssuesJSON");
    final int _cursorIndexOfCachedLinkedContactsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedLinkedContactsJSON");
    final int _cursorIndexOfCachedAttachmentsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedAttachmentsJSON");
    final int _cursorIndexOfCachedPhotoPathsCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedPhotoPathsCSV");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final int _cursorIndexOfCollaborationJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationJSON");
    final int _cursorIndexOfCollaborationRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationRevision");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpRecordKind;
    if (_cursor.isNull(_cursorIndexOfRecordKind)) {
      _tmpRecordKind = null;
    } else {
      _tmpRecordKind = _cursor.getString(_cursorIndexOfRecordKind);
    }
    final String _tmpSummary;
    if (_cursor.isNull(_cursorIndexOfSummary)) {
      _tmpSummary = null;
    } else {
      _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
    }
    final String _tmpNotes;
    if (_cursor.isNull(_cursorIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
    }
    final String _tmpAreaScope;
    if (_cursor.isNull(_cursorIndexOfAreaScope)) {
      _tmpAreaScope = null;
    } else {
      _tmpAreaScope = _cursor.getString(_cursorIndexOfAreaScope);
    }
    final String _tmpAreaNamesCSV;
    if (_cursor.isNull(_cursorIndexOfAreaNamesCSV)) {
      _tmpAreaNamesCSV = null;
    } else {
      _tmpAreaNamesCSV = _cursor.getString(_cursorIndexOfAreaNamesCSV);
    }
    final String _tmpAreaParishIDsCSV;
    if (_cursor.isNull(_cursorIndexOfAreaParishIDsCSV)) {
      _tmpAreaParishIDsCSV = null;
    } else {
      _tmpAreaParishIDsCSV = _cursor.getString(_cursorIndexOfAreaParishIDsCSV);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpVisibility;
    if (_cursor.isNull(_cursorIndexOfVisibility)) {
      _tmpVisibility = null;
    } else {
      _tmpVisibility = _cursor.getString(_cursorIndexOfVisibility);
    }
    final String _tmpSource;
    if (_cursor.isNull(_cursorIndexOfSource)) {
      _tmpSource = null;
    } else {
      _tmpSource = _cursor.getString(_cursorIndexOfSource);
    }
    final String _tmpSourceDetail;
    if (_cursor.isNull(_cursorIndexOfSourceDetail)) {
      _tmpSourceDetail = null;
    } else {
      _tmpSourceDetail = _cursor.getString(_cursorIndexOfSourceDetail);
    }
    final String _tmpLocationText;
    if (_cursor.isNull(_cursorIndexOfLocationText)) {
      _tmpLocationText = null;
    } else {
      _tmpLocationText = _cursor.getString(_cursorIndexOfLocationText);
    }
    final Double _tmpLatitude;
    if (_cursor.isNull(_cursorIndexOfLatitude)) {
      _tmpLatitude = null;
    } else {
      _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
    }
    final Double _tmpLongitude;
    if (_cursor.isNull(_cursorIndexOfLongitude)) {
      _tmpLongitude = null;
    } else {
      _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
    }
    final String _tmpCaseworkReference;
    if (_cursor.isNull(_cursorIndexOfCaseworkReference)) {
      _tmpCaseworkReference = null;
    } else {
      _tmpCaseworkReference = _cursor.getString(_cursorIndexOfCaseworkReference);
    }
    final String _tmpReferenceNumber;
    if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
      _tmpReferenceNumber = null;
    } else {
      _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
    }
    final String _tmpResidentStatus;
    if (_cursor.isNull(_cursorIndexOfResidentStatus)) {
      _tmpResidentStatus = null;
    } else {
      _tmpResidentStatus = _cursor.getString(_cursorIndexOfResidentStatus);
    }
    final String _tmpReporterName;
    if (_cursor.isNull(_cursorIndexOfReporterName)) {
      _tmpReporterName = null;
    } else {
      _tmpReporterName = _cursor.getString(_cursorIndexOfReporterName);
    }
    final String _tmpReporterEmail;
    if (_cursor.isNull(_cursorIndexOfReporterEmail)) {
      _tmpReporterEmail = null;
    } else {
      _tmpReporterEmail = _cursor.getString(_cursorIndexOfReporterEmail);
    }
    final String _tmpReporterPhone;
    if (_cursor.isNull(_cursorIndexOfReporterPhone)) {
      _tmpReporterPhone = null;
    } else {
      _tmpReporterPhone = _cursor.getString(_cursorIndexOfReporterPhone);
    }
    final String _tmpReporterAddress;
    if (_cursor.isNull(_cursorIndexOfReporterAddress)) {
      _tmpReporterAddress = null;
    } else {
      _tmpReporterAddress = _cursor.getString(_cursorIndexOfReporterAddress);
    }
    final String _tmpReporterPreferredMethod;
    if (_cursor.isNull(_cursorIndexOfReporterPreferredMethod)) {
      _tmpReporterPreferredMethod = null;
    } else {
      _tmpReporterPreferredMethod = _cursor.getString(_cursorIndexOfReporterPreferredMethod);
    }
    final Boolean _tmpReporterConsent;
    final Integer _tmp;
    if (_cursor.isNull(_cursorIndexOfReporterConsent)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getInt(_cursorIndexOfReporterConsent);
    }
    _tmpReporterConsent = _tmp == null ? null : _tmp != 0;
    final String _tmpContactRemoteID;
    if (_cursor.isNull(_cursorIndexOfContactRemoteID)) {
      _tmpContactRemoteID = null;
    } else {
      _tmpContactRemoteID = _cursor.getString(_cursorIndexOfContactRemoteID);
    }
    final String _tmpContactName;
    if (_cursor.isNull(_cursorIndexOfContactName)) {
      _tmpContactName = null;
    } else {
      _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
    }
    final String _tmpContactOrganisation;
    if (_cursor.isNull(_cursorIndexOfContactOrganisation)) {
      _tmpContactOrganisation = null;
    } else {
      _tmpContactOrganisation = _cursor.getString(_cursorIndexOfContactOrganisation);
    }
    final String _tmpContactEmail;
    if (_cursor.isNull(_cursorIndexOfContactEmail)) {
      _tmpContactEmail = null;
    } else {
      _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
    }
    final String _tmpContactPhone;
    if (_cursor.isNull(_cursorIndexOfContactPhone)) {
      _tmpContactPhone = null;
    } else {
      _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
    }
    final String _tmpContactAddress;
    if (_cursor.isNull(_cursorIndexOfContactAddress)) {
      _tmpContactAddress = null;
    } else {
      _tmpContactAddress = _cursor.getString(_cursorIndexOfContactAddress);
    }
    final String _tmpContactPreferredMethod;
    if (_cursor.isNull(_cursorIndexOfContactPreferredMethod)) {
      _tmpContactPreferredMethod = null;
    } else {
      _tmpContactPreferredMethod = _cursor.getString(_cursorIndexOfContactPreferredMethod);
    }
    final Boolean _tmpContactConsent;
    final Integer _tmp_1;
    if (_cursor.isNull(_cursorIndexOfContactConsent)) {
      _tmp_1 = null;
    } else {
      _tmp_1 = _cursor.getInt(_cursorIndexOfContactConsent);
    }
    _tmpContactConsent = _tmp_1 == null ? null : _tmp_1 != 0;
    final Boolean _tmpWantsFeedback;
    final Integer _tmp_2;
    if (_cursor.isNull(_cursorIndexOfWantsFeedback)) {
      _tmp_2 = null;
    } else {
      _tmp_2 = _cursor.getInt(_cursorIndexOfWantsFeedback);
    }
    _tmpWantsFeedback = _tmp_2 == null ? null : _tmp_2 != 0;
    final String _tmpPublicSummary;
    if (_cursor.isNull(_cursorIndexOfPublicSummary)) {
      _tmpPublicSummary = null;
    } else {
      _tmpPublicSummary = _cursor.getString(_cursorIndexOfPublicSummary);
    }
    final String _tmpLinkedIssueRemoteID;
    if (_cursor.isNull(_cursorIndexOfLinkedIssueRemoteID)) {
      _tmpLinkedIssueRemoteID = null;
    } else {
      _tmpLinkedIssueRemoteID = _cursor.getString(_cursorIndexOfLinkedIssueRemoteID);
    }
    final String _tmpLinkedIssueSummary;
    if (_cursor.isNull(_cursorIndexOfLinkedIssueSummary)) {
      _tmpLinkedIssueSummary = null;
    } else {
      _tmpLinkedIssueSummary = _cursor.getString(_cursorIndexOfLinkedIssueSummary);
    }
    final String _tmpPhotoRelativePath;
    if (_cursor.isNull(_cursorIndexOfPhotoRelativePath)) {
      _tmpPhotoRelativePath = null;
    } else {
      _tmpPhotoRelativePath = _cursor.getString(_cursorIndexOfPhotoRelativePath);
    }
    final Integer _tmpEntryCount;
    if (_cursor.isNull(_cursorIndexOfEntryCount)) {
      _tmpEntryCount = null;
    } else {
      _tmpEntryCount = _cursor.getInt(_cursorIndexOfEntryCount);
    }
    final Boolean _tmpHasPhoto;
    final Integer _tmp_3;
    if (_cursor.isNull(_cursorIndexOfHasPhoto)) {
      _tmp_3 = null;
    } else {
      _tmp_3 = _cursor.getInt(_cursorIndexOfHasPhoto);
    }
    _tmpHasPhoto = _tmp_3 == null ? null : _tmp_3 != 0;
    final String _tmpFollowUpDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
      _tmpFollowUpDate = null;
    } else {
      _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
    }
    final String _tmpFollowUpKind;
    if (_cursor.isNull(_cursorIndexOfFollowUpKind)) {
      _tmpFollowUpKind = null;
    } else {
      _tmpFollowUpKind = _cursor.getString(_cursorIndexOfFollowUpKind);
    }
    final String _tmpFollowUpBasis;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasis)) {
      _tmpFollowUpBasis = null;
    } else {
      _tmpFollowUpBasis = _cursor.getString(_cursorIndexOfFollowUpBasis);
    }
    final String _tmpFollowUpBasisDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasisDate)) {
      _tmpFollowUpBasisDate = null;
    } else {
      _tmpFollowUpBasisDate = _cursor.getString(_cursorIndexOfFollowUpBasisDate);
    }
    final String _tmpLastActivityAt;
    if (_cursor.isNull(_cursorIndexOfLastActivityAt)) {
      _tmpLastActivityAt = null;
    } else {
      _tmpLastActivityAt = _cursor.getString(_cursorIndexOfLastActivityAt);
    }
    final String _tmpReminderSnoozedUntil;
    if (_cursor.isNull(_cursorIndexOfReminderSnoozedUntil)) {
      _tmpReminderSnoozedUntil = null;
    } else {
      _tmpReminderSnoozedUntil = _cursor.getString(_cursorIndexOfReminderSnoozedUntil);
    }
    final String _tmpReminderDismissedAt;
    if (_cursor.isNull(_cursorIndexOfReminderDismissedAt)) {
      _tmpReminderDismissedAt = null;
    } else {
      _tmpReminderDismissedAt = _cursor.getString(_cursorIndexOfReminderDismissedAt);
    }
    final String _tmpCachedEntriesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedEntriesJSON)) {
      _tmpCachedEntriesJSON = null;
    } else {
      _tmpCachedEntriesJSON = _cursor.getString(_cursorIndexOfCachedEntriesJSON);
    }
    final String _tmpCachedActivityJSON;
    if (_cursor.isNull(_cursorIndexOfCachedActivityJSON)) {
      _tmpCachedActivityJSON = null;
    } else {
      _tmpCachedActivityJSON = _cursor.getString(_cursorIndexOfCachedActivityJSON);
    }
    final String _tmpItemsJSON;
    if (_cursor.isNull(_cursorIndexOfItemsJSON)) {
      _tmpItemsJSON = null;
    } else {
      _tmpItemsJSON = _cursor.getString(_cursorIndexOfItemsJSON);
    }
    final String _tmpCachedLinkedIssuesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedLinkedIssuesJSON)) {
      _tmpCachedLinkedIssuesJSON = null;
    } else {
      _tmpCachedLinkedIssuesJSON = _cursor.getString(_cursorIndexOfCachedLinkedIssuesJSON);
    }
    final String _tmpCachedLinkedContactsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedLinkedContactsJSON)) {
      _tmpCachedLinkedContactsJSON = null;
    } else {
      _tmpCachedLinkedContactsJSON = _cursor.getString(_cursorIndexOfCachedLinkedContactsJSON);
    }
    final String _tmpCachedAttachmentsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedAttachmentsJSON)) {
      _tmpCachedAttachmentsJSON = null;
    } else {
      _tmpCachedAttachmentsJSON = _cursor.getString(_cursorIndexOfCachedAttachmentsJSON);
    }
    final String _tmpCachedPhotoPathsCSV;
    if (_cursor.isNull(_cursorIndexOfCachedPhotoPathsCSV)) {
      _tmpCachedPhotoPathsCSV = null;
    } else {
      _tmpCachedPhotoPathsCSV = _cursor.getString(_cursorIndexOfCachedPhotoPathsCSV);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    final String _tmpCollaborationJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationJSON)) {
      _tmpCollaborationJSON = null;
    } else {
      _tmpCollaborationJSON = _cursor.getString(_cursorIndexOfCollaborationJSON);
    }
    final String _tmpCollaborationRevision;
    if (_cursor.isNull(_cursorIndexOfCollaborationRevision)) {
      _tmpCollaborationRevision = null;
    } else {
      _tmpCollaborationRevision = _cursor.getString(_cursorIndexOfCollaborationRevision);
    }
    return new FieldUpdateEntity(_tmpLocalID,_tmpRemoteID,_tmpRecordKind,_tmpSummary,_tmpNotes,_tmpAreaScope,_tmpAreaNamesCSV,_tmpAreaParishIDsCSV,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpVisibility,_tmpSource,_tmpSourceDetail,_tmpLocationText,_tmpLatitude,_tmpLongitude,_tmpCaseworkReference,_tmpReferenceNumber,_tmpResidentStatus,_tmpReporterName,_tmpReporterEmail,_tmpReporterPhone,_tmpReporterAddress,_tmpReporterPreferredMethod,_tmpReporterConsent,_tmpContactRemoteID,_tmpContactName,_tmpContactOrganisation,_tmpContactEmail,_tmpContactPhone,_tmpContactAddress,_tmpContactPreferredMethod,_tmpContactConsent,_tmpWantsFeedback,_tmpPublicSummary,_tmpLinkedIssueRemoteID,_tmpLinkedIssueSummary,_tmpPhotoRelativePath,_tmpEntryCount,_tmpHasPhoto,_tmpFollowUpDate,_tmpFollowUpKind,_tmpFollowUpBasis,_tmpFollowUpBasisDate,_tmpLastActivityAt,_tmpReminderSnoozedUntil,_tmpReminderDismissedAt,_tmpCachedEntriesJSON,_tmpCachedActivityJSON,_tmpItemsJSON,_tmpCachedLinkedIssuesJSON,_tmpCachedLinkedContactsJSON,_tmpCachedAttachmentsJSON,_tmpCachedPhotoPathsCSV,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState,_tmpCollaborationJSON,_tmpCollaborationRevision);
  }

  private FieldNotebookEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldNotebookEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfHasAreaImpact = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAreaImpact");
    final int _cursorIndexOfSectionsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionsJSON");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final boolean _tmpHasAreaImpact;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfHasAreaImpact);
    _tmpHasAreaImpact = _tmp != 0;
    final String _tmpSectionsJSON;
    if (_cursor.isNull(_cursorIndexOfSectionsJSON)) {
      _tmpSectionsJSON = null;
    } else {
      _tmpSectionsJSON = _cursor.getString(_cursorIndexOfSectionsJSON);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpBody;
    if (_cursor.isNull(_cursorIndexOfBody)) {
      _tmpBody = null;
    } else {
      _tmpBody = _cursor.getString(_cursorIndexOfBody);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldNotebookEntity(_tmpLocalID,_tmpRemoteID,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpHasAreaImpact,_tmpSectionsJSON,_tmpTitle,_tmpBody,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldMeetingEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMeetingEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfParishID = CursorUtil.getColumnIndexOrThrow(_cursor, "parishID");
    final int _cursorIndexOfParishName = CursorUtil.getColumnIndexOrThrow(_cursor, "parishName");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfMeetingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingDate");
    final int _cursorIndexOfStartTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeText");
    final int _cursorIndexOfEndTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeText");
    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
    final int _cursorIndexOfGroupLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "groupLabel");
    final int _cursorIndexOfAgendaItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "agendaItemCount");
    final int _cursorIndexOfReminderEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderEnabled");
    final int _cursorIndexOfMeetingJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingJSON");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpParishID;
    if (_cursor.isNull(_cursorIndexOfParishID)) {
      _tmpParishID = null;
    } else {
      _tmpParishID = _cursor.getString(_cursorIndexOfParishID);
    }
    final String _tmpParishName;
    if (_cursor.isNull(_cursorIndexOfParishName)) {
      _tmpParishName = null;
    } else {
      _tmpParishName = _cursor.getString(_cursorIndexOfParishName);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpMeetingDate;
    if (_cursor.isNull(_cursorIndexOfMeetingDate)) {
      _tmpMeetingDate = null;
    } else {
      _tmpMeetingDate = _cursor.getString(_cursorIndexOfMeetingDate);
    }
    final String _tmpStartTimeText;
    if (_cursor.isNull(_cursorIndexOfStartTimeText)) {
      _tmpStartTimeText = null;
    } else {
      _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
    }
    final String _tmpEndTimeText;
    if (_cursor.isNull(_cursorIndexOfEndTimeText)) {
      _tmpEndTimeText = null;
    } else {
      _tmpEndTimeText = _cursor.getString(_cursorIndexOfEndTimeText);
    }
    final String _tmpLocation;
    if (_cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
    }
    final String _tmpGroupLabel;
    if (_cursor.isNull(_cursorIndexOfGroupLabel)) {
      _tmpGroupLabel = null;
    } else {
      _tmpGroupLabel = _cursor.getString(_cursorIndexOfGroupLabel);
    }
    final int _tmpAgendaItemCount;
    _tmpAgendaItemCount = _cursor.getInt(_cursorIndexOfAgendaItemCount);
    final boolean _tmpReminderEnabled;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfReminderEnabled);
    _tmpReminderEnabled = _tmp != 0;
    final String _tmpMeetingJSON;
    if (_cursor.isNull(_cursorIndexOfMeetingJSON)) {
      _tmpMeetingJSON = null;
    } else {
      _tmpMeetingJSON = _cursor.getString(_cursorIndexOfMeetingJSON);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    return new FieldMeetingEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpParishID,_tmpParishName,_tmpTitle,_tmpMeetingDate,_tmpStartTimeText,_tmpEndTimeText,_tmpLocation,_tmpGroupLabel,_tmpAgendaItemCount,_tmpReminderEnabled,_tmpMeetingJSON,_tmpUpdatedAt);
  }

  private FieldDivisionWalkEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldDivisionWalkEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfParishID = CursorUtil.getColumnIndexOrThrow(_cursor, "parishID");
    final int _cursorIndexOfParishName = CursorUtil.getColumnIndexOrThrow(_cursor, "parishName");
    final int _cursorIndexOfRoadName = CursorUtil.getColumnIndexOrThrow(_cursor, "roadName");
    final int _cursorIndexOfWalkedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "walkedOn");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfLocationText = CursorUtil.getColumnIndexOrThrow(_cursor, "locationText");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfRoadSectionIDsCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "roadSectionIDsCSV");
    final int _cursorIndexOfManualMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "manualMiles");
    final int _cursorIndexOfCoveredMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "coveredMeters");
    final int _cursorIndexOfCoverageNote = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageNote");
    final int _cursorIndexOfMonthsSinceWalked = CursorUtil.getColumnIndexOrThrow(_cursor, "monthsSinceWalked");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpParishID;
    if (_cursor.isNull(_cursorIndexOfParishID)) {
      _tmpParishID = null;
    } else {
      _tmpParishID = _cursor.getString(_cursorIndexOfParishID);
    }
    final String _tmpParishName;
    if (_cursor.isNull(_cursorIndexOfParishName)) {
      _tmpParishName = null;
    } else {
      _tmpParishName = _cursor.getString(_cursorIndexOfParishName);
    }
    final String _tmpRoadName;
    if (_cursor.isNull(_cursorIndexOfRoadName)) {
      _tmpRoadName = null;
    } else {
      _tmpRoadName = _cursor.getString(_cursorIndexOfRoadName);
    }
    final String _tmpWalkedOn;
    if (_cursor.isNull(_cursorIndexOfWalkedOn)) {
      _tmpWalkedOn = null;
    } else {
      _tmpWalkedOn = _cursor.getString(_cursorIndexOfWalkedOn);
    }
    final String _tmpNotes;
    if (_cursor.isNull(_cursorIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
    }
    final String _tmpLocationText;
    if (_cursor.isNull(_cursorIndexOfLocationText)) {
      _tmpLocationText = null;
    } else {
      _tmpLocationText = _cursor.getString(_cursorIndexOfLocationText);
    }
    final Double _tmpLatitude;
    if (_cursor.isNull(_cursorIndexOfLatitude)) {
      _tmpLatitude = null;
    } else {
      _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
    }
    final Double _tmpLongitude;
    if (_cursor.isNull(_cursorIndexOfLongitude)) {
      _tmpLongitude = null;
    } else {
      _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
    }
    final String _tmpRoadSectionIDsCSV;
    if (_cursor.isNull(_cursorIndexOfRoadSectionIDsCSV)) {
      _tmpRoadSectionIDsCSV = null;
    } else {
      _tmpRoadSectionIDsCSV = _cursor.getString(_cursorIndexOfRoadSectionIDsCSV);
    }
    final Double _tmpManualMiles;
    if (_cursor.isNull(_cursorIndexOfManualMiles)) {
      _tmpManualMiles = null;
    } else {
      _tmpManualMiles = _cursor.getDouble(_cursorIndexOfManualMiles);
    }
    final Double _tmpCoveredMeters;
    if (_cursor.isNull(_cursorIndexOfCoveredMeters)) {
      _tmpCoveredMeters = null;
    } else {
      _tmpCoveredMeters = _cursor.getDouble(_cursorIndexOfCoveredMeters);
    }
    final String _tmpCoverageNote;
    if (_cursor.isNull(_cursorIndexOfCoverageNote)) {
      _tmpCoverageNote = null;
    } else {
      _tmpCoverageNote = _cursor.getString(_cursorIndexOfCoverageNote);
    }
    final Integer _tmpMonthsSinceWalked;
    if (_cursor.isNull(_cursorIndexOfMonthsSinceWalked)) {
      _tmpMonthsSinceWalked = null;
    } else {
      _tmpMonthsSinceWalked = _cursor.getInt(_cursorIndexOfMonthsSinceWalked);
    }
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldDivisionWalkEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpParishID,_tmpParishName,_tmpRoadName,_tmpWalkedOn,_tmpNotes,_tmpLocationText,_tmpLatitude,_tmpLongitude,_tmpRoadSectionIDsCSV,_tmpManualMiles,_tmpCoveredMeters,_tmpCoverageNote,_tmpMonthsSinceWalked,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldMemberFundEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfFinancialYear = CursorUtil.getColumnIndexOrThrow(_cursor, "financialYear");
    final int _cursorIndexOfStartsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "startsOn");
    final int _cursorIndexOfEndsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "endsOn");
    final int _cursorIndexOfStartingAmountPence = CursorUtil.getColumnIndexOrThrow(_cursor, "startingAmountPence");
    final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfArchivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "archivedAt");
    final int _cursorIndexOfPlannedPence = CursorUtil.getColumnIndexOrThrow(_cursor, "plannedPence");
    final int _cursorIndexOfCommittedPence = CursorUtil.getColumnIndexOrThrow(_cursor, "committedPence");
    final int _cursorIndexOfPaidPence = CursorUtil.getColumnIndexOrThrow(_cursor, "paidPence");
    final int _cursorIndexOfWithdrawnPence = CursorUtil.getColumnIndexOrThrow(_cursor, "withdrawnPence");
    final int _cursorIndexOfRemainingPence = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingPence");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpName;
    if (_cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = _cursor.getString(_cursorIndexOfName);
    }
    final String _tmpFinancialYear;
    if (_cursor.isNull(_cursorIndexOfFinancialYear)) {
      _tmpFinancialYear = null;
    } else {
      _tmpFinancialYear = _cursor.getString(_cursorIndexOfFinancialYear);
    }
    final String _tmpStartsOn;
    if (_cursor.isNull(_cursorIndexOfStartsOn)) {
      _tmpStartsOn = null;
    } else {
      _tmpStartsOn = _cursor.getString(_cursorIndexOfStartsOn);
    }
    final String _tmpEndsOn;
    if (_cursor.isNull(_cursorIndexOfEndsOn)) {
      _tmpEndsOn = null;
    } else {
      _tmpEndsOn = _cursor.getString(_cursorIndexOfEndsOn);
    }
    final int _tmpStartingAmountPence;
    _tmpStartingAmountPence = _cursor.getInt(_cursorIndexOfStartingAmountPence);
    final String _tmpRules;
    if (_cursor.isNull(_cursorIndexOfRules)) {
      _tmpRules = null;
    } else {
      _tmpRules = _cursor.getString(_cursorIndexOfRules);
    }
    final String _tmpNotes;
    if (_cursor.isNull(_cursorIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
    }
    final String _tmpArchivedAt;
    if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
      _tmpArchivedAt = null;
    } else {
      _tmpArchivedAt = _cursor.getString(_cursorIndexOfArchivedAt);
    }
    final int _tmpPlannedPence;
    _tmpPlannedPence = _cursor.getInt(_cursorIndexOfPlannedPence);
    final int _tmpCommittedPence;
    _tmpCommittedPence = _cursor.getInt(_cursorIndexOfCommittedPence);
    final int _tmpPaidPence;
    _tmpPaidPence = _cursor.getInt(_cursorIndexOfPaidPence);
    final int _tmpWithdrawnPence;
    _tmpWithdrawnPence = _cursor.getInt(_cursorIndexOfWithdrawnPence);
    final int _tmpRemainingPence;
    _tmpRemainingPence = _cursor.getInt(_cursorIndexOfRemainingPence);
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldMemberFundEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpName,_tmpFinancialYear,_tmpStartsOn,_tmpEndsOn,_tmpStartingAmountPence,_tmpRules,_tmpNotes,_tmpArchivedAt,_tmpPlannedPence,_tmpCommittedPence,_tmpPaidPence,_tmpWithdrawnPence,_tmpRemainingPence,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldMemberFundAllocationEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldMemberFundAllocationEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfFundLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "fundLocalID");
    final int _cursorIndexOfFundRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "fundRemoteID");
    final int _cursorIndexOfRecipient = CursorUtil.getColumnIndexOrThrow(_cursor, "recipient");
    final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
    final int _cursorIndexOfAllocationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationDate");
    final int _cursorIndexOfAmountPence = CursorUtil.getColumnIndexOrThrow(_cursor, "amountPence");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpFundLocalID;
    if (_cursor.isNull(_cursorIndexOfFundLocalID)) {
      _tmpFundLocalID = null;
    } else {
      _tmpFundLocalID = _cursor.getString(_cursorIndexOfFundLocalID);
    }
    final String _tmpFundRemoteID;
    if (_cursor.isNull(_cursorIndexOfFundRemoteID)) {
      _tmpFundRemoteID = null;
    } else {
      _tmpFundRemoteID = _cursor.getString(_cursorIndexOfFundRemoteID);
    }
    final String _tmpRecipient;
    if (_cursor.isNull(_cursorIndexOfRecipient)) {
      _tmpRecipient = null;
    } else {
      _tmpRecipient = _cursor.getString(_cursorIndexOfRecipient);
    }
    final String _tmpPurpose;
    if (_cursor.isNull(_cursorIndexOfPurpose)) {
      _tmpPurpose = null;
    } else {
      _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
    }
    final String _tmpAllocationDate;
    if (_cursor.isNull(_cursorIndexOfAllocationDate)) {
      _tmpAllocationDate = null;
    } else {
      _tmpAllocationDate = _cursor.getString(_cursorIndexOfAllocationDate);
    }
    final int _tmpAmountPence;
    _tmpAmountPence = _cursor.getInt(_cursorIndexOfAmountPence);
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final String _tmpNotes;
    if (_cursor.isNull(_cursorIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldMemberFundAllocationEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpFundLocalID,_tmpFundRemoteID,_tmpRecipient,_tmpPurpose,_tmpAllocationDate,_tmpAmountPence,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldExpenseEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldExpenseEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfCreatedRoleLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleLabel");
    final int _cursorIndexOfExpenseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expenseDate");
    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
    final int _cursorIndexOfAmountPence = CursorUtil.getColumnIndexOrThrow(_cursor, "amountPence");
    final int _cursorIndexOfPayee = CursorUtil.getColumnIndexOrThrow(_cursor, "payee");
    final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
    final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfReceiptPhotoPathsCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptPhotoPathsCSV");
    final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
    final int _cursorIndexOfArchivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "archivedAt");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpCreatedRoleLabel;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleLabel)) {
      _tmpCreatedRoleLabel = null;
    } else {
      _tmpCreatedRoleLabel = _cursor.getString(_cursorIndexOfCreatedRoleLabel);
    }
    final String _tmpExpenseDate;
    if (_cursor.isNull(_cursorIndexOfExpenseDate)) {
      _tmpExpenseDate = null;
    } else {
      _tmpExpenseDate = _cursor.getString(_cursorIndexOfExpenseDate);
    }
    final String _tmpCategory;
    if (_cursor.isNull(_cursorIndexOfCategory)) {
      _tmpCategory = null;
    } else {
      _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
    }
    final int _tmpAmountPence;
    _tmpAmountPence = _cursor.getInt(_cursorIndexOfAmountPence);
    final String _tmpPayee;
    if (_cursor.isNull(_cursorIndexOfPayee)) {
      _tmpPayee = null;
    } else {
      _tmpPayee = _cursor.getString(_cursorIndexOfPayee);
    }
    final String _tmpPurpose;
    if (_cursor.isNull(_cursorIndexOfPurpose)) {
      _tmpPurpose = null;
    } else {
      _tmpPurpose = _cursor.getString(_cursorIndexOfPurpose);
    }
    final String _tmpLocation;
    if (_cursor.isNull(_cursorIndexOfLocation)) {
      _tmpLocation = null;
    } else {
      _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
    }
    final String _tmpNotes;
    if (_cursor.isNull(_cursorIndexOfNotes)) {
      _tmpNotes = null;
    } else {
      _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
    }
    final String _tmpReceiptPhotoPathsCSV;
    if (_cursor.isNull(_cursorIndexOfReceiptPhotoPathsCSV)) {
      _tmpReceiptPhotoPathsCSV = null;
    } else {
      _tmpReceiptPhotoPathsCSV = _cursor.getString(_cursorIndexOfReceiptPhotoPathsCSV);
    }
    final int _tmpAttachmentCount;
    _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
    final String _tmpArchivedAt;
    if (_cursor.isNull(_cursorIndexOfArchivedAt)) {
      _tmpArchivedAt = null;
    } else {
      _tmpArchivedAt = _cursor.getString(_cursorIndexOfArchivedAt);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldExpenseEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpCreatedRoleAssignmentID,_tmpCreatedRoleLabel,_tmpExpenseDate,_tmpCategory,_tmpAmountPence,_tmpPayee,_tmpPurpose,_tmpLocation,_tmpNotes,_tmpReceiptPhotoPathsCSV,_tmpAttachmentCount,_tmpArchivedAt,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldResponsibilityEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfCreatedRoleAssignmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "createdRoleAssignmentID");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfResponsibilityType = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityType");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
    final int _cursorIndexOfCachedActionsJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedActionsJSON");
    final int _cursorIndexOfCachedKeyDatesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedKeyDatesJSON");
    final int _cursorIndexOfCachedScopesJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedScopesJSON");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpCreatedRoleAssignmentID;
    if (_cursor.isNull(_cursorIndexOfCreatedRoleAssignmentID)) {
      _tmpCreatedRoleAssignmentID = null;
    } else {
      _tmpCreatedRoleAssignmentID = _cursor.getString(_cursorIndexOfCreatedRoleAssignmentID);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpResponsibilityType;
    if (_cursor.isNull(_cursorIndexOfResponsibilityType)) {
      _tmpResponsibilityType = null;
    } else {
      _tmpResponsibilityType = _cursor.getString(_cursorIndexOfResponsibilityType);
    }
    final String _tmpSummary;
    if (_cursor.isNull(_cursorIndexOfSummary)) {
      _tmpSummary = null;
    } else {
      _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
    }
    final String _tmpCachedActionsJSON;
    if (_cursor.isNull(_cursorIndexOfCachedActionsJSON)) {
      _tmpCachedActionsJSON = null;
    } else {
      _tmpCachedActionsJSON = _cursor.getString(_cursorIndexOfCachedActionsJSON);
    }
    final String _tmpCachedKeyDatesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedKeyDatesJSON)) {
      _tmpCachedKeyDatesJSON = null;
    } else {
      _tmpCachedKeyDatesJSON = _cursor.getString(_cursorIndexOfCachedKeyDatesJSON);
    }
    final String _tmpCachedScopesJSON;
    if (_cursor.isNull(_cursorIndexOfCachedScopesJSON)) {
      _tmpCachedScopesJSON = null;
    } else {
      _tmpCachedScopesJSON = _cursor.getString(_cursorIndexOfCachedScopesJSON);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldResponsibilityEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpCreatedRoleAssignmentID,_tmpTitle,_tmpResponsibilityType,_tmpSummary,_tmpCachedActionsJSON,_tmpCachedKeyDatesJSON,_tmpCachedScopesJSON,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldResponsibilityScopeEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityScopeEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfResponsibilityLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityLocalID");
    final int _cursorIndexOfParentRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRemoteID");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeType");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfCivicYear = CursorUtil.getColumnIndexOrThrow(_cursor, "civicYear");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpResponsibilityLocalID;
    if (_cursor.isNull(_cursorIndexOfResponsibilityLocalID)) {
      _tmpResponsibilityLocalID = null;
    } else {
      _tmpResponsibilityLocalID = _cursor.getString(_cursorIndexOfResponsibilityLocalID);
    }
    final String _tmpParentRemoteID;
    if (_cursor.isNull(_cursorIndexOfParentRemoteID)) {
      _tmpParentRemoteID = null;
    } else {
      _tmpParentRemoteID = _cursor.getString(_cursorIndexOfParentRemoteID);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpScopeType;
    if (_cursor.isNull(_cursorIndexOfScopeType)) {
      _tmpScopeType = null;
    } else {
      _tmpScopeType = _cursor.getString(_cursorIndexOfScopeType);
    }
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final String _tmpCivicYear;
    if (_cursor.isNull(_cursorIndexOfCivicYear)) {
      _tmpCivicYear = null;
    } else {
      _tmpCivicYear = _cursor.getString(_cursorIndexOfCivicYear);
    }
    final String _tmpSummary;
    if (_cursor.isNull(_cursorIndexOfSummary)) {
      _tmpSummary = null;
    } else {
      _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldResponsibilityScopeEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpResponsibilityLocalID,_tmpParentRemoteID,_tmpTitle,_tmpScopeType,_tmpStatus,_tmpCivicYear,_tmpSummary,_tmpUpdatedAt,_tmpSyncState);
  }

  private FieldResponsibilityUpdateEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityUpdateEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfResponsibilityLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityLocalID");
    final int _cursorIndexOfScopeRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeRemoteID");
    final int _cursorIndexOfUpdateType = CursorUtil.getColumnIndexOrThrow(_cursor, "updateType");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfOccurredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "occurredAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpResponsibilityLocalID;
    if (_cursor.isNull(_cursorIndexOfResponsibilityLocalID)) {
      _tmpResponsibilityLocalID = null;
    } else {
      _tmpResponsibilityLocalID = _cursor.getString(_cursorIndexOfResponsibilityLocalID);
    }
    final String _tmpScopeRemoteID;
    if (_cursor.isNull(_cursorIndexOfScopeRemoteID)) {
      _tmpScopeRemoteID = null;
    } else {
      _tmpScopeRemoteID = _cursor.getString(_cursorIndexOfScopeRemoteID);
    }
    final String _tmpUpdateType;
    if (_cursor.isNull(_cursorIndexOfUpdateType)) {
      _tmpUpdateType = null;
    } else {
      _tmpUpdateType = _cursor.getString(_cursorIndexOfUpdateType);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpBody;
    if (_cursor.isNull(_cursorIndexOfBody)) {
      _tmpBody = null;
    } else {
      _tmpBody = _cursor.getString(_cursorIndexOfBody);
    }
    final String _tmpOccurredAt;
    if (_cursor.isNull(_cursorIndexOfOccurredAt)) {
      _tmpOccurredAt = null;
    } else {
      _tmpOccurredAt = _cursor.getString(_cursorIndexOfOccurredAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldResponsibilityUpdateEntity(_tmpLocalID,_tmpRemoteID,_tmpResponsibilityLocalID,_tmpScopeRemoteID,_tmpUpdateType,_tmpTitle,_tmpBody,_tmpOccurredAt,_tmpSyncState);
  }

  private FieldResponsibilityKeyDateEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityKeyDateEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfResponsibilityLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityLocalID");
    final int _cursorIndexOfScopeRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeRemoteID");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
    final int _cursorIndexOfRecurrence = CursorUtil.getColumnIndexOrThrow(_cursor, "recurrence");
    final int _cursorIndexOfReminderLeadDaysCSV = CursorUtil.getColumnIndexOrThrow(_cursor, "reminderLeadDaysCSV");
    final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpResponsibilityLocalID;
    if (_cursor.isNull(_cursorIndexOfResponsibilityLocalID)) {
      _tmpResponsibilityLocalID = null;
    } else {
      _tmpResponsibilityLocalID = _cursor.getString(_cursorIndexOfResponsibilityLocalID);
    }
    final String _tmpScopeRemoteID;
    if (_cursor.isNull(_cursorIndexOfScopeRemoteID)) {
      _tmpScopeRemoteID = null;
    } else {
      _tmpScopeRemoteID = _cursor.getString(_cursorIndexOfScopeRemoteID);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpDueDate;
    if (_cursor.isNull(_cursorIndexOfDueDate)) {
      _tmpDueDate = null;
    } else {
      _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
    }
    final String _tmpRecurrence;
    if (_cursor.isNull(_cursorIndexOfRecurrence)) {
      _tmpRecurrence = null;
    } else {
      _tmpRecurrence = _cursor.getString(_cursorIndexOfRecurrence);
    }
    final String _tmpReminderLeadDaysCSV;
    if (_cursor.isNull(_cursorIndexOfReminderLeadDaysCSV)) {
      _tmpReminderLeadDaysCSV = null;
    } else {
      _tmpReminderLeadDaysCSV = _cursor.getString(_cursorIndexOfReminderLeadDaysCSV);
    }
    final String _tmpCompletedAt;
    if (_cursor.isNull(_cursorIndexOfCompletedAt)) {
      _tmpCompletedAt = null;
    } else {
      _tmpCompletedAt = _cursor.getString(_cursorIndexOfCompletedAt);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldResponsibilityKeyDateEntity(_tmpLocalID,_tmpRemoteID,_tmpResponsibilityLocalID,_tmpScopeRemoteID,_tmpTitle,_tmpDueDate,_tmpRecurrence,_tmpReminderLeadDaysCSV,_tmpCompletedAt,_tmpSyncState);
  }

  private FieldResponsibilityActionEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldResponsibilityActionEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
    final int _cursorIndexOfRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteID");
    final int _cursorIndexOfClientSyncID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientSyncID");
    final int _cursorIndexOfResponsibilityLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "responsibilityLocalID");
    final int _cursorIndexOfScopeRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "scopeRemoteID");
    final int _cursorIndexOfLinkedUpdateRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "linkedUpdateRemoteID");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfWaitingOn = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingOn");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final String _tmpLocalID;
    if (_cursor.isNull(_cursorIndexOfLocalID)) {
      _tmpLocalID = null;
    } else {
      _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
    }
    final String _tmpRemoteID;
    if (_cursor.isNull(_cursorIndexOfRemoteID)) {
      _tmpRemoteID = null;
    } else {
      _tmpRemoteID = _cursor.getString(_cursorIndexOfRemoteID);
    }
    final String _tmpClientSyncID;
    if (_cursor.isNull(_cursorIndexOfClientSyncID)) {
      _tmpClientSyncID = null;
    } else {
      _tmpClientSyncID = _cursor.getString(_cursorIndexOfClientSyncID);
    }
    final String _tmpResponsibilityLocalID;
    if (_cursor.isNull(_cursorIndexOfResponsibilityLocalID)) {
      _tmpResponsibilityLocalID = null;
    } else {
      _tmpResponsibilityLocalID = _cursor.getString(_cursorIndexOfResponsibilityLocalID);
    }
    final String _tmpScopeRemoteID;
    if (_cursor.isNull(_cursorIndexOfScopeRemoteID)) {
      _tmpScopeRemoteID = null;
    } else {
      _tmpScopeRemoteID = _cursor.getString(_cursorIndexOfScopeRemoteID);
    }
    final String _tmpLinkedUpdateRemoteID;
    if (_cursor.isNull(_cursorIndexOfLinkedUpdateRemoteID)) {
      _tmpLinkedUpdateRemoteID = null;
    } else {
      _tmpLinkedUpdateRemoteID = _cursor.getString(_cursorIndexOfLinkedUpdateRemoteID);
    }
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpDueDate;
    if (_cursor.isNull(_cursorIndexOfDueDate)) {
      _tmpDueDate = null;
    } else {
      _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
    }
    final String _tmpStatus;
    if (_cursor.isNull(_cursorIndexOfStatus)) {
      _tmpStatus = null;
    } else {
      _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
    }
    final String _tmpWaitingOn;
    if (_cursor.isNull(_cursorIndexOfWaitingOn)) {
      _tmpWaitingOn = null;
    } else {
      _tmpWaitingOn = _cursor.getString(_cursorIndexOfWaitingOn);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    return new FieldResponsibilityActionEntity(_tmpLocalID,_tmpRemoteID,_tmpClientSyncID,_tmpResponsibilityLocalID,_tmpScopeRemoteID,_tmpLinkedUpdateRemoteID,_tmpTitle,_tmpDueDate,_tmpStatus,_tmpWaitingOn,_tmpSyncState);
  }

  private OutboxJobEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalOutboxJobEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
    final int _cursorIndexOfPayloadJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "payloadJSON");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
    final int _cursorIndexOfAttemptCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attemptCount");
    final int _cursorIndexOfCollaborationSnapshotJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationSnapshotJSON");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpKind;
    if (_cursor.isNull(_cursorIndexOfKind)) {
      _tmpKind = null;
    } else {
      _tmpKind = _cursor.getString(_cursorIndexOfKind);
    }
    final String _tmpPayloadJSON;
    if (_cursor.isNull(_cursorIndexOfPayloadJSON)) {
      _tmpPayloadJSON = null;
    } else {
      _tmpPayloadJSON = _cursor.getString(_cursorIndexOfPayloadJSON);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpLastError;
    if (_cursor.isNull(_cursorIndexOfLastError)) {
      _tmpLastError = null;
    } else {
      _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
    }
    final int _tmpAttemptCount;
    _tmpAttemptCount = _cursor.getInt(_cursorIndexOfAttemptCount);
    final String _tmpCollaborationSnapshotJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationSnapshotJSON)) {
      _tmpCollaborationSnapshotJSON = null;
    } else {
      _tmpCollaborationSnapshotJSON = _cursor.getString(_cursorIndexOfCollaborationSnapshotJSON);
    }
    return new OutboxJobEntity(_tmpId,_tmpKind,_tmpPayloadJSON,_tmpCreatedAt,_tmpLastError,_tmpAttemptCount,_tmpCollaborationSnapshotJSON);
  }

  private FieldUpdateLocalEntryEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldUpdateLocalEntryEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUpdateLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "updateLocalID");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
    final int _cursorIndexOfFollowUpKind = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpKind");
    final int _cursorIndexOfFollowUpBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasis");
    final int _cursorIndexOfFollowUpBasisDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasisDate");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfCollaborationSnapshotJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationSnapshotJSON");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpUpdateLocalID;
    if (_cursor.isNull(_cursorIndexOfUpdateLocalID)) {
      _tmpUpdateLocalID = null;
    } else {
      _tmpUpdateLocalID = _cursor.getString(_cursorIndexOfUpdateLocalID);
    }
    final String _tmpBody;
    if (_cursor.isNull(_cursorIndexOfBody)) {
      _tmpBody = null;
    } else {
      _tmpBody = _cursor.getString(_cursorIndexOfBody);
    }
    final String _tmpFollowUpDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
      _tmpFollowUpDate = null;
    } else {
      _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
    }
    final String _tmpFollowUpKind;
    if (_cursor.isNull(_cursorIndexOfFollowUpKind)) {
      _tmpFollowUpKind = null;
    } else {
      _tmpFollowUpKind = _cursor.getString(_cursorIndexOfFollowUpKind);
    }
    final String _tmpFollowUpBasis;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasis)) {
      _tmpFollowUpBasis = null;
    } else {
      _tmpFollowUpBasis = _cursor.getString(_cursorIndexOfFollowUpBasis);
    }
    final String _tmpFollowUpBasisDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasisDate)) {
      _tmpFollowUpBasisDate = null;
    } else {
      _tmpFollowUpBasisDate = _cursor.getString(_cursorIndexOfFollowUpBasisDate);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpCollaborationSnapshotJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationSnapshotJSON)) {
      _tmpCollaborationSnapshotJSON = null;
    } else {
      _tmpCollaborationSnapshotJSON = _cursor.getString(_cursorIndexOfCollaborationSnapshotJSON);
    }
    return new FieldUpdateLocalEntryEntity(_tmpId,_tmpUpdateLocalID,_tmpBody,_tmpFollowUpDate,_tmpFollowUpKind,_tmpFollowUpBasis,_tmpFollowUpBasisDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpCollaborationSnapshotJSON);
  }

  private FieldIssueLocalNoteEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldIssueLocalNoteEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIssueLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "issueLocalID");
    final int _cursorIndexOfParentRemoteNoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentRemoteNoteID");
    final int _cursorIndexOfParentLocalNoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "parentLocalNoteID");
    final int _cursorIndexOfActionRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "actionRemoteID");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfWaitingOn = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingOn");
    final int _cursorIndexOfFollowUpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpDate");
    final int _cursorIndexOfFollowUpKind = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpKind");
    final int _cursorIndexOfFollowUpBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasis");
    final int _cursorIndexOfFollowUpBasisDate = CursorUtil.getColumnIndexOrThrow(_cursor, "followUpBasisDate");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfCollaborationSnapshotJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationSnapshotJSON");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpIssueLocalID;
    if (_cursor.isNull(_cursorIndexOfIssueLocalID)) {
      _tmpIssueLocalID = null;
    } else {
      _tmpIssueLocalID = _cursor.getString(_cursorIndexOfIssueLocalID);
    }
    final String _tmpParentRemoteNoteID;
    if (_cursor.isNull(_cursorIndexOfParentRemoteNoteID)) {
      _tmpParentRemoteNoteID = null;
    } else {
      _tmpParentRemoteNoteID = _cursor.getString(_cursorIndexOfParentRemoteNoteID);
    }
    final String _tmpParentLocalNoteID;
    if (_cursor.isNull(_cursorIndexOfParentLocalNoteID)) {
      _tmpParentLocalNoteID = null;
    } else {
      _tmpParentLocalNoteID = _cursor.getString(_cursorIndexOfParentLocalNoteID);
    }
    final String _tmpActionRemoteID;
    if (_cursor.isNull(_cursorIndexOfActionRemoteID)) {
      _tmpActionRemoteID = null;
    } else {
      _tmpActionRemoteID = _cursor.getString(_cursorIndexOfActionRemoteID);
    }
    final String _tmpBody;
    if (_cursor.isNull(_cursorIndexOfBody)) {
      _tmpBody = null;
    } else {
      _tmpBody = _cursor.getString(_cursorIndexOfBody);
    }
    final String _tmpWaitingOn;
    if (_cursor.isNull(_cursorIndexOfWaitingOn)) {
      _tmpWaitingOn = null;
    } else {
      _tmpWaitingOn = _cursor.getString(_cursorIndexOfWaitingOn);
    }
    final String _tmpFollowUpDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpDate)) {
      _tmpFollowUpDate = null;
    } else {
      _tmpFollowUpDate = _cursor.getString(_cursorIndexOfFollowUpDate);
    }
    final String _tmpFollowUpKind;
    if (_cursor.isNull(_cursorIndexOfFollowUpKind)) {
      _tmpFollowUpKind = null;
    } else {
      _tmpFollowUpKind = _cursor.getString(_cursorIndexOfFollowUpKind);
    }
    final String _tmpFollowUpBasis;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasis)) {
      _tmpFollowUpBasis = null;
    } else {
      _tmpFollowUpBasis = _cursor.getString(_cursorIndexOfFollowUpBasis);
    }
    final String _tmpFollowUpBasisDate;
    if (_cursor.isNull(_cursorIndexOfFollowUpBasisDate)) {
      _tmpFollowUpBasisDate = null;
    } else {
      _tmpFollowUpBasisDate = _cursor.getString(_cursorIndexOfFollowUpBasisDate);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpCollaborationSnapshotJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationSnapshotJSON)) {
      _tmpCollaborationSnapshotJSON = null;
    } else {
      _tmpCollaborationSnapshotJSON = _cursor.getString(_cursorIndexOfCollaborationSnapshotJSON);
    }
    return new FieldIssueLocalNoteEntity(_tmpId,_tmpIssueLocalID,_tmpParentRemoteNoteID,_tmpParentLocalNoteID,_tmpActionRemoteID,_tmpBody,_tmpWaitingOn,_tmpFollowUpDate,_tmpFollowUpKind,_tmpFollowUpBasis,_tmpFollowUpBasisDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpCollaborationSnapshotJSON);
  }

  private FieldAttachmentMutationEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldAttachmentMutationEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfRootLocalRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "rootLocalRecordID");
    final int _cursorIndexOfParentKind = CursorUtil.getColumnIndexOrThrow(_cursor, "parentKind");
    final int _cursorIndexOfLocalParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "localParentID");
    final int _cursorIndexOfRemoteParentID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteParentID");
    final int _cursorIndexOfContextRemoteID = CursorUtil.getColumnIndexOrThrow(_cursor, "contextRemoteID");
    final int _cursorIndexOfRemoteAttachmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAttachmentID");
    final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
    final int _cursorIndexOfPreviewPhotoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewPhotoPath");
    final int _cursorIndexOfOriginalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFilename");
    final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
    final int _cursorIndexOfSizeBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeBytes");
    final int _cursorIndexOfIsImage = CursorUtil.getColumnIndexOrThrow(_cursor, "isImage");
    final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
    final int _cursorIndexOfSyncState = CursorUtil.getColumnIndexOrThrow(_cursor, "syncState");
    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfCollaborationSnapshotJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborationSnapshotJSON");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpRootLocalRecordID;
    if (_cursor.isNull(_cursorIndexOfRootLocalRecordID)) {
      _tmpRootLocalRecordID = null;
    } else {
      _tmpRootLocalRecordID = _cursor.getString(_cursorIndexOfRootLocalRecordID);
    }
    final String _tmpParentKind;
    if (_cursor.isNull(_cursorIndexOfParentKind)) {
      _tmpParentKind = null;
    } else {
      _tmpParentKind = _cursor.getString(_cursorIndexOfParentKind);
    }
    final String _tmpLocalParentID;
    if (_cursor.isNull(_cursorIndexOfLocalParentID)) {
      _tmpLocalParentID = null;
    } else {
      _tmpLocalParentID = _cursor.getString(_cursorIndexOfLocalParentID);
    }
    final String _tmpRemoteParentID;
    if (_cursor.isNull(_cursorIndexOfRemoteParentID)) {
      _tmpRemoteParentID = null;
    } else {
      _tmpRemoteParentID = _cursor.getString(_cursorIndexOfRemoteParentID);
    }
    final String _tmpContextRemoteID;
    if (_cursor.isNull(_cursorIndexOfContextRemoteID)) {
      _tmpContextRemoteID = null;
    } else {
      _tmpContextRemoteID = _cursor.getString(_cursorIndexOfContextRemoteID);
    }
    final String _tmpRemoteAttachmentID;
    if (_cursor.isNull(_cursorIndexOfRemoteAttachmentID)) {
      _tmpRemoteAttachmentID = null;
    } else {
      _tmpRemoteAttachmentID = _cursor.getString(_cursorIndexOfRemoteAttachmentID);
    }
    final String _tmpLocalFilePath;
    if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
      _tmpLocalFilePath = null;
    } else {
      _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
    }
    final String _tmpPreviewPhotoPath;
    if (_cursor.isNull(_cursorIndexOfPreviewPhotoPath)) {
      _tmpPreviewPhotoPath = null;
    } else {
      _tmpPreviewPhotoPath = _cursor.getString(_cursorIndexOfPreviewPhotoPath);
    }
    final String _tmpOriginalFilename;
    if (_cursor.isNull(_cursorIndexOfOriginalFilename)) {
      _tmpOriginalFilename = null;
    } else {
      _tmpOriginalFilename = _cursor.getString(_cursorIndexOfOriginalFilename);
    }
    final String _tmpMimeType;
    if (_cursor.isNull(_cursorIndexOfMimeType)) {
      _tmpMimeType = null;
    } else {
      _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
    }
    final long _tmpSizeBytes;
    _tmpSizeBytes = _cursor.getLong(_cursorIndexOfSizeBytes);
    final boolean _tmpIsImage;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfIsImage);
    _tmpIsImage = _tmp != 0;
    final String _tmpOperation;
    if (_cursor.isNull(_cursorIndexOfOperation)) {
      _tmpOperation = null;
    } else {
      _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
    }
    final String _tmpSyncState;
    if (_cursor.isNull(_cursorIndexOfSyncState)) {
      _tmpSyncState = null;
    } else {
      _tmpSyncState = _cursor.getString(_cursorIndexOfSyncState);
    }
    final String _tmpLastError;
    if (_cursor.isNull(_cursorIndexOfLastError)) {
      _tmpLastError = null;
    } else {
      _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
    }
    final String _tmpCreatedAt;
    if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
      _tmpCreatedAt = null;
    } else {
      _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
    }
    final String _tmpUpdatedAt;
    if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
      _tmpUpdatedAt = null;
    } else {
      _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
    }
    final String _tmpCollaborationSnapshotJSON;
    if (_cursor.isNull(_cursorIndexOfCollaborationSnapshotJSON)) {
      _tmpCollaborationSnapshotJSON = null;
    } else {
      _tmpCollaborationSnapshotJSON = _cursor.getString(_cursorIndexOfCollaborationSnapshotJSON);
    }
    return new FieldAttachmentMutationEntity(_tmpId,_tmpRootLocalRecordID,_tmpParentKind,_tmpLocalParentID,_tmpRemoteParentID,_tmpContextRemoteID,_tmpRemoteAttachmentID,_tmpLocalFilePath,_tmpPreviewPhotoPath,_tmpOriginalFilename,_tmpMimeType,_tmpSizeBytes,_tmpIsImage,_tmpOperation,_tmpSyncState,_tmpLastError,_tmpCreatedAt,_tmpUpdatedAt,_tmpCollaborationSnapshotJSON);
  }

  private FieldSyncCheckpointEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldSyncCheckpointEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfAccountKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accountKey");
    final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
    final int _cursorIndexOfBootstrapCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "bootstrapCursor");
    final int _cursorIndexOfBootstrapPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "bootstrapPhase");
    final int _cursorIndexOfBootstrapOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "bootstrapOffset");
    final int _cursorIndexOfBootstrapStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bootstrapStartedAt");
    final int _cursorIndexOfLastSuccessfulPullAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulPullAt");
    final int _cursorIndexOfLastFullReconciliationReason = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFullReconciliationReason");
    final String _tmpAccountKey;
    if (_cursor.isNull(_cursorIndexOfAccountKey)) {
      _tmpAccountKey = null;
    } else {
      _tmpAccountKey = _cursor.getString(_cursorIndexOfAccountKey);
    }
    final String _tmpCursor;
    if (_cursor.isNull(_cursorIndexOfCursor)) {
      _tmpCursor = null;
    } else {
      _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
    }
    final String _tmpBootstrapCursor;
    if (_cursor.isNull(_cursorIndexOfBootstrapCursor)) {
      _tmpBootstrapCursor = null;
    } else {
      _tmpBootstrapCursor = _cursor.getString(_cursorIndexOfBootstrapCursor);
    }
    final String _tmpBootstrapPhase;
    if (_cursor.isNull(_cursorIndexOfBootstrapPhase)) {
      _tmpBootstrapPhase = null;
    } else {
      _tmpBootstrapPhase = _cursor.getString(_cursorIndexOfBootstrapPhase);
    }
    final int _tmpBootstrapOffset;
    _tmpBootstrapOffset = _cursor.getInt(_cursorIndexOfBootstrapOffset);
    final String _tmpBootstrapStartedAt;
    if (_cursor.isNull(_cursorIndexOfBootstrapStartedAt)) {
      _tmpBootstrapStartedAt = null;
    } else {
      _tmpBootstrapStartedAt = _cursor.getString(_cursorIndexOfBootstrapStartedAt);
    }
    final String _tmpLastSuccessfulPullAt;
    if (_cursor.isNull(_cursorIndexOfLastSuccessfulPullAt)) {
      _tmpLastSuccessfulPullAt = null;
    } else {
      _tmpLastSuccessfulPullAt = _cursor.getString(_cursorIndexOfLastSuccessfulPullAt);
    }
    final String _tmpLastFullReconciliationReason;
    if (_cursor.isNull(_cursorIndexOfLastFullReconciliationReason)) {
      _tmpLastFullReconciliationReason = null;
    } else {
      _tmpLastFullReconciliationReason = _cursor.getString(_cursorIndexOfLastFullReconciliationReason);
    }
    return new FieldSyncCheckpointEntity(_tmpAccountKey,_tmpCursor,_tmpBootstrapCursor,_tmpBootstrapPhase,_tmpBootstrapOffset,_tmpBootstrapStartedAt,_tmpLastSuccessfulPullAt,_tmpLastFullReconciliationReason);
  }

  private FieldPendingSyncChangeEntity __entityCursorConverter_ukH26CaseworkFieldCoreLocalFieldPendingSyncChangeEntity(@NonNull final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfAccountKey = CursorUtil.getColumnIndexOrThrow(_cursor, "accountKey");
    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
    final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entityType");
    final int _cursorIndexOfEntityID = CursorUtil.getColumnIndexOrThrow(_cursor, "entityID");
    final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
    final int _cursorIndexOfRecordJSON = CursorUtil.getColumnIndexOrThrow(_cursor, "recordJSON");
    final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAt");
    final String _tmpId;
    if (_cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = _cursor.getString(_cursorIndexOfId);
    }
    final String _tmpAccountKey;
    if (_cursor.isNull(_cursorIndexOfAccountKey)) {
      _tmpAccountKey = null;
    } else {
      _tmpAccountKey = _cursor.getString(_cursorIndexOfAccountKey);
    }
    final String _tmpSequence;
    if (_cursor.isNull(_cursorIndexOfSequence)) {
      _tmpSequence = null;
    } else {
      _tmpSequence = _cursor.getString(_cursorIndexOfSequence);
    }
    final String _tmpEntityType;
    if (_cursor.isNull(_cursorIndexOfEntityType)) {
      _tmpEntityType = null;
    } else {
      _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
    }
    final String _tmpEntityID;
    if (_cursor.isNull(_cursorIndexOfEntityID)) {
      _tmpEntityID = null;
    } else {
      _tmpEntityID = _cursor.getString(_cursorIndexOfEntityID);
    }
    final String _tmpOperation;
    if (_cursor.isNull(_cursorIndexOfOperation)) {
      _tmpOperation = null;
    } else {
      _tmpOperation = _cursor.getString(_cursorIndexOfOperation);
    }
    final String _tmpRecordJSON;
    if (_cursor.isNull(_cursorIndexOfRecordJSON)) {
      _tmpRecordJSON = null;
    } else {
      _tmpRecordJSON = _cursor.getString(_cursorIndexOfRecordJSON);
    }
    final String _tmpReceivedAt;
    if (_cursor.isNull(_cursorIndexOfReceivedAt)) {
      _tmpReceivedAt = null;
    } else {
      _tmpReceivedAt = _cursor.getString(_cursorIndexOfReceivedAt);
    }
    return new FieldPendingSyncChangeEntity(_tmpId,_tmpAccountKey,_tmpSequence,_tmpEntityType,_tmpEntityID,_tmpOperation,_tmpRecordJSON,_tmpReceivedAt);
  }

  private static void __bindColumnsOfOutboxJobEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final OutboxJobEntity entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getKind() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getKind());
    }
    if (entity.getPayloadJSON() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getPayloadJSON());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedAt());
    }
    if (entity.getLastError() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getLastError());
    }
    statement.bindLong(6, entity.getAttemptCount());
    if (entity.getCollaborationSnapshotJSON() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getCollaborationSnapshotJSON());
    }
  }

  private static void __bindColumnsOfFieldIssueEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldIssueEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getParishID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getParishID());
    }
    if (entity.getParishName() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getParishName());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCreatedRoleLabel());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getCategory());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getTitle());
    }
    if (entity.getSummary() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getSummary());
    }
    if (entity.getLocationText() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getLocationText());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getStatus());
    }
    final int _tmp = entity.getSensitive() ? 1 : 0;
    statement.bindLong(12, _tmp);
    if (entity.getLatitude() == null) {
      statement.bindNull(13);
    } else {
      statement.bindDouble(13, entity.getLatitude());
    }
    if (entity.getLongitude() == null) {
      statement.bindNull(14);
    } else {
      statement.bindDouble(14, entity.getLongitude());
    }
    if (entity.getClarifier() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getClarifier());
    }
    if (entity.getCaseworkReference() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getCaseworkReference());
    }
    if (entity.getReportReference() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getReportReference());
    }
    if (entity.getDefectDetail() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getDefectDetail());
    }
    if (entity.getPhotoRelativePath() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getPhotoRelativePath());
    }
    if (entity.getNoteCount() == null) {
      statement.bindNull(20);
    } else {
      statement.bindLong(20, entity.getNoteCount());
    }
    if (entity.getAttachmentCount() == null) {
      statement.bindNull(21);
    } else {
      statement.bindLong(21, entity.getAttachmentCount());
    }
    if (entity.getFollowUpDate() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getFollowUpDate());
    }
    if (entity.getFollowUpKind() == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.getFollowUpKind());
    }
    if (entity.getFollowUpBasis() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.getFollowUpBasis());
    }
    if (entity.getFollowUpBasisDate() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, entity.getFollowUpBasisDate());
    }
    if (entity.getLastActivityAt() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.getLastActivityAt());
    }
    if (entity.getReminderSnoozedUntil() == null) {
      statement.bindNull(27);
    } else {
      statement.bindString(27, entity.getReminderSnoozedUntil());
    }
    if (entity.getReminderDismissedAt() == null) {
      statement.bindNull(28);
    } else {
      statement.bindString(28, entity.getReminderDismissedAt());
    }
    if (entity.getCachedNotesJSON() == null) {
      statement.bindNull(29);
    } else {
      statement.bindString(29, entity.getCachedNotesJSON());
    }
    if (entity.getCachedActionsJSON() == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.getCachedActionsJSON());
    }
    if (entity.getCachedContactsJSON() == null) {
      statement.bindNull(31);
    } else {
      statement.bindString(31, entity.getCachedContactsJSON());
    }
    if (entity.getCachedLinkedUpdatesJSON() == null) {
      statement.bindNull(32);
    } else {
      statement.bindString(32, entity.getCachedLinkedUpdatesJSON());
    }
    if (entity.getCachedSourceUpdateJSON() == null) {
      statement.bindNull(33);
    } else {
      statement.bindString(33, entity.getCachedSourceUpdateJSON());
    }
    if (entity.getCachedSourceUpdateItemTitle() == null) {
      statement.bindNull(34);
    } else {
      statement.bindString(34, entity.getCachedSourceUpdateItemTitle());
    }
    if (entity.getCachedSourceUpdateItemDetail() == null) {
      statement.bindNull(35);
    } else {
      statement.bindString(35, entity.getCachedSourceUpdateItemDetail());
    }
    if (entity.getCachedRelatedIssuesJSON() == null) {
      statement.bindNull(36);
    } else {
      statement.bindString(36, entity.getCachedRelatedIssuesJSON());
    }
    if (entity.getCachedActivityJSON() == null) {
      statement.bindNull(37);
    } else {
      statement.bindString(37, entity.getCachedActivityJSON());
    }
    if (entity.getCachedFeedbackLinksJSON() == null) {
      statement.bindNull(38);
    } else {
      statement.bindString(38, entity.getCachedFeedbackLinksJSON());
    }
    if (entity.getCachedFeedbackSummaryJSON() == null) {
      statement.bindNull(39);
    } else {
      statement.bindString(39, entity.getCachedFeedbackSummaryJSON());
    }
    if (entity.getCachedFeedbackHistoryJSON() == null) {
      statement.bindNull(40);
    } else {
      statement.bindString(40, entity.getCachedFeedbackHistoryJSON());
    }
    if (entity.getCachedAttachmentsJSON() == null) {
      statement.bindNull(41);
    } else {
      statement.bindString(41, entity.getCachedAttachmentsJSON());
    }
    if (entity.getCachedPhotoPathsCSV() == null) {
      statement.bindNull(42);
    } else {
      statement.bindString(42, entity.getCachedPhotoPathsCSV());
    }
    if (entity.getSourceUpdateLocalID() == null) {
      statement.bindNull(43);
    } else {
      statement.bindString(43, entity.getSourceUpdateLocalID());
    }
    if (entity.getSourceUpdateItemID() == null) {
      statement.bindNull(44);
    } else {
      statement.bindString(44, entity.getSourceUpdateItemID());
    }
    if (entity.getRemoteDraftID() == null) {
      statement.bindNull(45);
    } else {
      statement.bindString(45, entity.getRemoteDraftID());
    }
    if (entity.getDraftSyncFingerprint() == null) {
      statement.bindNull(46);
    } else {
      statement.bindString(46, entity.getDraftSyncFingerprint());
    }
    if (entity.getDraftSyncedAt() == null) {
      statement.bindNull(47);
    } else {
      statement.bindString(47, entity.getDraftSyncedAt());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(48);
    } else {
      statement.bindString(48, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(49);
    } else {
      statement.bindString(49, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(50);
    } else {
      statement.bindString(50, entity.getSyncState());
    }
    if (entity.getCollaborationJSON() == null) {
      statement.bindNull(51);
    } else {
      statement.bindString(51, entity.getCollaborationJSON());
    }
    if (entity.getCollaborationRevision() == null) {
      statement.bindNull(52);
    } else {
      statement.bindString(52, entity.getCollaborationRevision());
    }
  }

  private static void __bindColumnsOfFieldUpdateEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldUpdateEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getRecordKind() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getRecordKind());
    }
    if (entity.getSummary() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getSummary());
    }
    if (entity.getNotes() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getNotes());
    }
    if (entity.getAreaScope() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getAreaScope());
    }
    if (entity.getAreaNamesCSV() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getAreaNamesCSV());
    }
    if (entity.getAreaParishIDsCSV() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getAreaParishIDsCSV());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCreatedRoleLabel());
    }
    if (entity.getVisibility() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getVisibility());
    }
    if (entity.getSource() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getSource());
    }
    if (entity.getSourceDetail() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getSourceDetail());
    }
    if (entity.getLocationText() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getLocationText());
    }
    if (entity.getLatitude() == null) {
      statement.bindNull(15);
    } else {
      statement.bindDouble(15, entity.getLatitude());
    }
    if (entity.getLongitude() == null) {
      statement.bindNull(16);
    } else {
      statement.bindDouble(16, entity.getLongitude());
    }
    if (entity.getCaseworkReference() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getCaseworkReference());
    }
    if (entity.getReferenceNumber() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getReferenceNumber());
    }
    if (entity.getResidentStatus() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getResidentStatus());
    }
    if (entity.getReporterName() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getReporterName());
    }
    if (entity.getReporterEmail() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getReporterEmail());
    }
    if (entity.getReporterPhone() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getReporterPhone());
    }
    if (entity.getReporterAddress() == null) {
      statement.bindNull(23);
    } else {
      statement.bindString(23, entity.getReporterAddress());
    }
    if (entity.getReporterPreferredMethod() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, entity.getReporterPreferredMethod());
    }
    final Integer _tmp = entity.getReporterConsent() == null ? null : (entity.getReporterConsent() ? 1 : 0);
    if (_tmp == null) {
      statement.bindNull(25);
    } else {
      statement.bindLong(25, _tmp);
    }
    if (entity.getContactRemoteID() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, entity.getContactRemoteID());
    }
    if (entity.getContactName() == null) {
      statement.bindNull(27);
    } else {
      statement.bindString(27, entity.getContactName());
    }
    if (entity.getContactOrganisation() == null) {
      statement.bindNull(28);
    } else {
      statement.bindString(28, entity.getContactOrganisation());
    }
    if (entity.getContactEmail() == null) {
      statement.bindNull(29);
    } else {
      statement.bindString(29, entity.getContactEmail());
    }
    if (entity.getContactPhone() == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, entity.getContactPhone());
    }
    if (entity.getContactAddress() == null) {
      statement.bindNull(31);
    } else {
      statement.bindString(31, entity.getContactAddress());
    }
    if (entity.getContactPreferredMethod() == null) {
      statement.bindNull(32);
    } else {
      statement.bindString(32, entity.getContactPreferredMethod());
    }
    final Integer _tmp_1 = entity.getContactConsent() == null ? null : (entity.getContactConsent() ? 1 : 0);
    if (_tmp_1 == null) {
      statement.bindNull(33);
    } else {
      statement.bindLong(33, _tmp_1);
    }
    final Integer _tmp_2 = entity.getWantsFeedback() == null ? null : (entity.getWantsFeedback() ? 1 : 0);
    if (_tmp_2 == null) {
      statement.bindNull(34);
    } else {
      statement.bindLong(34, _tmp_2);
    }
    if (entity.getPublicSummary() == null) {
      statement.bindNull(35);
    } else {
      statement.bindString(35, entity.getPublicSummary());
    }
    if (entity.getLinkedIssueRemoteID() == null) {
      statement.bindNull(36);
    } else {
      statement.bindString(36, entity.getLinkedIssueRemoteID());
    }
    if (entity.getLinkedIssueSummary() == null) {
      statement.bindNull(37);
    } else {
      statement.bindString(37, entity.getLinkedIssueSummary());
    }
    if (entity.getPhotoRelativePath() == null) {
      statement.bindNull(38);
    } else {
      statement.bindString(38, entity.getPhotoRelativePath());
    }
    if (entity.getEntryCount() == null) {
      statement.bindNull(39);
    } else {
      statement.bindLong(39, entity.getEntryCount());
    }
    final Integer _tmp_3 = entity.getHasPhoto() == null ? null : (entity.getHasPhoto() ? 1 : 0);
    if (_tmp_3 == null) {
      statement.bindNull(40);
    } else {
      statement.bindLong(40, _tmp_3);
    }
    if (entity.getFollowUpDate() == null) {
      statement.bindNull(41);
    } else {
      statement.bindString(41, entity.getFollowUpDate());
    }
    if (entity.getFollowUpKind() == null) {
      statement.bindNull(42);
    } else {
      statement.bindString(42, entity.getFollowUpKind());
    }
    if (entity.getFollowUpBasis() == null) {
      statement.bindNull(43);
    } else {
      statement.bindString(43, entity.getFollowUpBasis());
    }
    if (entity.getFollowUpBasisDate() == null) {
      statement.bindNull(44);
    } else {
      statement.bindString(44, entity.getFollowUpBasisDate());
    }
    if (entity.getLastActivityAt() == null) {
      statement.bindNull(45);
    } else {
      statement.bindString(45, entity.getLastActivityAt());
    }
    if (entity.getReminderSnoozedUntil() == null) {
      statement.bindNull(46);
    } else {
      statement.bindString(46, entity.getReminderSnoozedUntil());
    }
    if (entity.getReminderDismissedAt() == null) {
      statement.bindNull(47);
    } else {
      statement.bindString(47, entity.getReminderDismissedAt());
    }
    if (entity.getCachedEntriesJSON() == null) {
      statement.bindNull(48);
    } else {
      statement.bindString(48, entity.getCachedEntriesJSON());
    }
    if (entity.getCachedActivityJSON() == null) {
      statement.bindNull(49);
    } else {
      statement.bindString(49, entity.getCachedActivityJSON());
    }
    if (entity.getItemsJSON() == null) {
      statement.bindNull(50);
    } else {
      statement.bindString(50, entity.getItemsJSON());
    }
    if (entity.getCachedLinkedIssuesJSON() == null) {
      statement.bindNull(51);
    } else {
      statement.bindString(51, entity.getCachedLinkedIssuesJSON());
    }
    if (entity.getCachedLinkedContactsJSON() == null) {
      statement.bindNull(52);
    } else {
      statement.bindString(52, entity.getCachedLinkedContactsJSON());
    }
    if (entity.getCachedAttachmentsJSON() == null) {
      statement.bindNull(53);
    } else {
      statement.bindString(53, entity.getCachedAttachmentsJSON());
    }
    if (entity.getCachedPhotoPathsCSV() == null) {
      statement.bindNull(54);
    } else {
      statement.bindString(54, entity.getCachedPhotoPathsCSV());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(55);
    } else {
      statement.bindString(55, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(56);
    } else {
      statement.bindString(56, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(57);
    } else {
      statement.bindString(57, entity.getSyncState());
    }
    if (entity.getCollaborationJSON() == null) {
      statement.bindNull(58);
    } else {
      statement.bindString(58, entity.getCollaborationJSON());
    }
    if (entity.getCollaborationRevision() == null) {
      statement.bindNull(59);
    } else {
      statement.bindString(59, entity.getCollaborationRevision());
    }
  }

  private static void __bindColumnsOfFieldNotebookEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldNotebookEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleLabel());
    }
    final int _tmp = entity.getHasAreaImpact() ? 1 : 0;
    statement.bindLong(5, _tmp);
    if (entity.getSectionsJSON() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getSectionsJSON());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getTitle());
    }
    if (entity.getBody() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getBody());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldMeetingEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldMeetingEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCreatedRoleLabel());
    }
    if (entity.getParishID() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getParishID());
    }
    if (entity.getParishName() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getParishName());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getTitle());
    }
    if (entity.getMeetingDate() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getMeetingDate());
    }
    if (entity.getStartTimeText() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getStartTimeText());
    }
    if (entity.getEndTimeText() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getEndTimeText());
    }
    if (entity.getLocation() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getLocation());
    }
    if (entity.getGroupLabel() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getGroupLabel());
    }
    statement.bindLong(14, entity.getAgendaItemCount());
    final int _tmp = entity.getReminderEnabled() ? 1 : 0;
    statement.bindLong(15, _tmp);
    if (entity.getMeetingJSON() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getMeetingJSON());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getUpdatedAt());
    }
  }

  private static void __bindColumnsOfFieldDivisionWalkEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldDivisionWalkEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCreatedRoleLabel());
    }
    if (entity.getParishID() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getParishID());
    }
    if (entity.getParishName() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getParishName());
    }
    if (entity.getRoadName() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getRoadName());
    }
    if (entity.getWalkedOn() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getWalkedOn());
    }
    if (entity.getNotes() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getNotes());
    }
    if (entity.getLocationText() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getLocationText());
    }
    if (entity.getLatitude() == null) {
      statement.bindNull(12);
    } else {
      statement.bindDouble(12, entity.getLatitude());
    }
    if (entity.getLongitude() == null) {
      statement.bindNull(13);
    } else {
      statement.bindDouble(13, entity.getLongitude());
    }
    if (entity.getRoadSectionIDsCSV() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getRoadSectionIDsCSV());
    }
    if (entity.getManualMiles() == null) {
      statement.bindNull(15);
    } else {
      statement.bindDouble(15, entity.getManualMiles());
    }
    if (entity.getCoveredMeters() == null) {
      statement.bindNull(16);
    } else {
      statement.bindDouble(16, entity.getCoveredMeters());
    }
    if (entity.getCoverageNote() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getCoverageNote());
    }
    if (entity.getMonthsSinceWalked() == null) {
      statement.bindNull(18);
    } else {
      statement.bindLong(18, entity.getMonthsSinceWalked());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getStatus());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(22);
    } else {
      statement.bindString(22, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldMemberFundEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldMemberFundEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCreatedRoleLabel());
    }
    if (entity.getName() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getName());
    }
    if (entity.getFinancialYear() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getFinancialYear());
    }
    if (entity.getStartsOn() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getStartsOn());
    }
    if (entity.getEndsOn() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getEndsOn());
    }
    statement.bindLong(10, entity.getStartingAmountPence());
    if (entity.getRules() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getRules());
    }
    if (entity.getNotes() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getNotes());
    }
    if (entity.getArchivedAt() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getArchivedAt());
    }
    statement.bindLong(14, entity.getPlannedPence());
    statement.bindLong(15, entity.getCommittedPence());
    statement.bindLong(16, entity.getPaidPence());
    statement.bindLong(17, entity.getWithdrawnPence());
    statement.bindLong(18, entity.getRemainingPence());
    if (entity.getCreatedAt() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(21);
    } else {
      statement.bindString(21, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldMemberFundAllocationEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldMemberFundAllocationEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getFundLocalID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getFundLocalID());
    }
    if (entity.getFundRemoteID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getFundRemoteID());
    }
    if (entity.getRecipient() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getRecipient());
    }
    if (entity.getPurpose() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getPurpose());
    }
    if (entity.getAllocationDate() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getAllocationDate());
    }
    statement.bindLong(9, entity.getAmountPence());
    if (entity.getStatus() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getStatus());
    }
    if (entity.getNotes() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getNotes());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldExpenseEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldExpenseEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getCreatedRoleLabel() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCreatedRoleLabel());
    }
    if (entity.getExpenseDate() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getExpenseDate());
    }
    if (entity.getCategory() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getCategory());
    }
    statement.bindLong(8, entity.getAmountPence());
    if (entity.getPayee() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getPayee());
    }
    if (entity.getPurpose() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getPurpose());
    }
    if (entity.getLocation() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getLocation());
    }
    if (entity.getNotes() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getNotes());
    }
    if (entity.getReceiptPhotoPathsCSV() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getReceiptPhotoPathsCSV());
    }
    statement.bindLong(14, entity.getAttachmentCount());
    if (entity.getArchivedAt() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getArchivedAt());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldResponsibilityEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldResponsibilityEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getCreatedRoleAssignmentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getCreatedRoleAssignmentID());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getTitle());
    }
    if (entity.getResponsibilityType() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getResponsibilityType());
    }
    if (entity.getSummary() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getSummary());
    }
    if (entity.getCachedActionsJSON() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getCachedActionsJSON());
    }
    if (entity.getCachedKeyDatesJSON() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCachedKeyDatesJSON());
    }
    if (entity.getCachedScopesJSON() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCachedScopesJSON());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldResponsibilityScopeEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldResponsibilityScopeEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getResponsibilityLocalID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getResponsibilityLocalID());
    }
    if (entity.getParentRemoteID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getParentRemoteID());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getTitle());
    }
    if (entity.getScopeType() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getScopeType());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getStatus());
    }
    if (entity.getCivicYear() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCivicYear());
    }
    if (entity.getSummary() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getSummary());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getUpdatedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldResponsibilityUpdateEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldResponsibilityUpdateEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getResponsibilityLocalID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getResponsibilityLocalID());
    }
    if (entity.getScopeRemoteID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getScopeRemoteID());
    }
    if (entity.getUpdateType() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getUpdateType());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getTitle());
    }
    if (entity.getBody() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getBody());
    }
    if (entity.getOccurredAt() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getOccurredAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldResponsibilityKeyDateEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldResponsibilityKeyDateEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getResponsibilityLocalID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getResponsibilityLocalID());
    }
    if (entity.getScopeRemoteID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getScopeRemoteID());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getTitle());
    }
    if (entity.getDueDate() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getDueDate());
    }
    if (entity.getRecurrence() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getRecurrence());
    }
    if (entity.getReminderLeadDaysCSV() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getReminderLeadDaysCSV());
    }
    if (entity.getCompletedAt() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getCompletedAt());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldResponsibilityActionEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldResponsibilityActionEntity entity) {
    if (entity.getLocalID() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalID());
    }
    if (entity.getRemoteID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRemoteID());
    }
    if (entity.getClientSyncID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getClientSyncID());
    }
    if (entity.getResponsibilityLocalID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getResponsibilityLocalID());
    }
    if (entity.getScopeRemoteID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getScopeRemoteID());
    }
    if (entity.getLinkedUpdateRemoteID() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getLinkedUpdateRemoteID());
    }
    if (entity.getTitle() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getTitle());
    }
    if (entity.getDueDate() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getDueDate());
    }
    if (entity.getStatus() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getStatus());
    }
    if (entity.getWaitingOn() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getWaitingOn());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getSyncState());
    }
  }

  private static void __bindColumnsOfFieldUpdateLocalEntryEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldUpdateLocalEntryEntity entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getUpdateLocalID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getUpdateLocalID());
    }
    if (entity.getBody() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getBody());
    }
    if (entity.getFollowUpDate() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getFollowUpDate());
    }
    if (entity.getFollowUpKind() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getFollowUpKind());
    }
    if (entity.getFollowUpBasis() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getFollowUpBasis());
    }
    if (entity.getFollowUpBasisDate() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getFollowUpBasisDate());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getUpdatedAt());
    }
    if (entity.getCollaborationSnapshotJSON() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getCollaborationSnapshotJSON());
    }
  }

  private static void __bindColumnsOfFieldIssueLocalNoteEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldIssueLocalNoteEntity entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getIssueLocalID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getIssueLocalID());
    }
    if (entity.getParentRemoteNoteID() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getParentRemoteNoteID());
    }
    if (entity.getParentLocalNoteID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getParentLocalNoteID());
    }
    if (entity.getActionRemoteID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getActionRemoteID());
    }
    if (entity.getBody() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getBody());
    }
    if (entity.getWaitingOn() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getWaitingOn());
    }
    if (entity.getFollowUpDate() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getFollowUpDate());
    }
    if (entity.getFollowUpKind() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getFollowUpKind());
    }
    if (entity.getFollowUpBasis() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getFollowUpBasis());
    }
    if (entity.getFollowUpBasisDate() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getFollowUpBasisDate());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getUpdatedAt());
    }
    if (entity.getCollaborationSnapshotJSON() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getCollaborationSnapshotJSON());
    }
  }

  private static void __bindColumnsOfFieldAttachmentMutationEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldAttachmentMutationEntity entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getRootLocalRecordID() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getRootLocalRecordID());
    }
    if (entity.getParentKind() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getParentKind());
    }
    if (entity.getLocalParentID() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getLocalParentID());
    }
    if (entity.getRemoteParentID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getRemoteParentID());
    }
    if (entity.getContextRemoteID() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getContextRemoteID());
    }
    if (entity.getRemoteAttachmentID() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getRemoteAttachmentID());
    }
    if (entity.getLocalFilePath() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getLocalFilePath());
    }
    if (entity.getPreviewPhotoPath() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getPreviewPhotoPath());
    }
    if (entity.getOriginalFilename() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getOriginalFilename());
    }
    if (entity.getMimeType() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getMimeType());
    }
    statement.bindLong(12, entity.getSizeBytes());
    final int _tmp = entity.isImage() ? 1 : 0;
    statement.bindLong(13, _tmp);
    if (entity.getOperation() == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, entity.getOperation());
    }
    if (entity.getSyncState() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getSyncState());
    }
    if (entity.getLastError() == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, entity.getLastError());
    }
    if (entity.getCreatedAt() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getCreatedAt());
    }
    if (entity.getUpdatedAt() == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.getUpdatedAt());
    }
    if (entity.getCollaborationSnapshotJSON() == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, entity.getCollaborationSnapshotJSON());
    }
  }

  private static void __bindColumnsOfFieldSyncCheckpointEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldSyncCheckpointEntity entity) {
    if (entity.getAccountKey() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getAccountKey());
    }
    if (entity.getCursor() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getCursor());
    }
    if (entity.getBootstrapCursor() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getBootstrapCursor());
    }
    if (entity.getBootstrapPhase() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getBootstrapPhase());
    }
    statement.bindLong(5, entity.getBootstrapOffset());
    if (entity.getBootstrapStartedAt() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getBootstrapStartedAt());
    }
    if (entity.getLastSuccessfulPullAt() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getLastSuccessfulPullAt());
    }
    if (entity.getLastFullReconciliationReason() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getLastFullReconciliationReason());
    }
  }

  private static void __bindColumnsOfFieldPendingSyncChangeEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FieldPendingSyncChangeEntity entity) {
    if (entity.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getId());
    }
    if (entity.getAccountKey() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getAccountKey());
    }
    if (entity.getSequence() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getSequence());
    }
    if (entity.getEntityType() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getEntityType());
    }
    if (entity.getEntityID() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getEntityID());
    }
    if (entity.getOperation() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getOperation());
    }
    if (entity.getRecordJSON() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getRecordJSON());
    }
    if (entity.getReceivedAt() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getReceivedAt());
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
