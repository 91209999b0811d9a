/*
 * Sets up and manages the on-device SQLite schema for the casework records through Room. On first
 * open it creates nineteen tables and three indexes. It drops them when destructive migration
 * applies, checks an existing file against the expected layout, and can wipe all rows on demand.
 * createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in a RoomOpenHelper, and SQLite's
 * open path calls back through it to create, validate or drop tables and to pass create and open
 * events to registered callbacks. createInvalidationTracker names the same tables so observers
 * hear about writes, and dao lazily builds one CaseworkDao_Impl that all callers share. The table
 * names are repeated independently in the create, drop, validate, tracker and clear code, so all
 * five must stay in step.
 */
package uk.h26.casework.field.core.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete Room database behind CaseworkDatabase. It answers the hooks RoomDatabase calls during
 * initialisation: the open helper, the invalidation tracker, the table wipe, and the converter and
 * migration lists. It also provides the single CaseworkDao accessor. It extends the abstract
 * database and adds no public state of its own beyond the cached DAO below, and it reads the
 * inherited mCallbacks and mDatabase members of RoomDatabase inside the delegate.
 */
@SuppressWarnings("deprecation")
public final class CaseworkDatabase_Impl extends CaseworkDatabase {
  /**
   * Cached DAO, null until the first dao() call and never reset afterwards. It is volatile so that
   * a thread which sees a non-null value in the unlocked check also sees a fully constructed
   * CaseworkDao_Impl. Without volatile, that thread could see the reference before the
   * constructor's writes.
   */
  private volatile CaseworkDao _caseworkDao;

  /**
   * RoomDatabase calls this once while initialising from a DatabaseConfiguration, before any query
   * runs. It does not touch the file itself. The returned helper opens the database on the first
   * getWritableDatabase or getReadableDatabase call. SQLite's create, upgrade and open callbacks
   * then reach the RoomOpenHelper built here, which picks between createAllTables, migrations
   * followed by onValidateSchema, or checks alone.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 26 given to the delegate is the schema version, which RoomOpenHelper compares with the
    // version stored in the file to decide whether migrations from config must run. The two hash
    // strings closing this call are the values RoomOpenHelper compares with the row in
    // room_master_table on every open. If the stored value matches neither, opening throws rather
    // than using a file laid out for different entities.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(26) {
      // Runs for a brand-new database and after dropAllTables during destructive migration, inside
      // the transaction the platform open helper holds for create and upgrade, so a failure
      // part-way leaves no half-built schema. IF NOT EXISTS makes a statement a no-op when its
      // table is already present. It never alters a table whose columns differ, so changes to an
      // existing table need a Migration, not an edit here.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Issue rows are keyed by localID, a caller-supplied TEXT key with no autoincrement.
        // remoteID is nullable, so a row can be stored with only its local key. NOT NULL covers
        // parish, category, title, summary, locationText, status, the sensitive INTEGER, both
        // timestamps and syncState. Coordinates, counts, follow-up fields and every cached*JSON or
        // *CSV column may be null. The JSON and CSV columns are opaque TEXT to SQLite, so changing
        // their inner format needs no schema change but gets no checking here either.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_issue_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `parishID` TEXT NOT NULL, `parishName` TEXT NOT NULL, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `category` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT NOT NULL, `locationText` TEXT NOT NULL, `status` TEXT NOT NULL, `sensitive` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `clarifier` TEXT, `caseworkReference` TEXT, `reportReference` TEXT, `defectDetail` TEXT, `photoRelativePath` TEXT, `noteCount` INTEGER, `attachmentCount` INTEGER, `followUpDate` TEXT, `followUpKind` TEXT, `followUpBasis` TEXT, `followUpBasisDate` TEXT, `lastActivityAt` TEXT, `reminderSnoozedUntil` TEXT, `reminderDismissedAt` TEXT, `cachedNotesJSON` TEXT, `cachedActionsJSON` TEXT, `cachedContactsJSON` TEXT, `cachedLinkedUpdatesJSON` TEXT, `cachedSourceUpdateJSON` TEXT, `cachedSourceUpdateItemTitle` TEXT, `cachedSourceUpdateItemDetail` TEXT, `cachedRelatedIssuesJSON` TEXT, `cachedActivityJSON` TEXT, `cachedFeedbackLinksJSON` TEXT, `cachedFeedbackSummaryJSON` TEXT, `cachedFeedbackHistoryJSON` TEXT, `cachedAttachmentsJSON` TEXT, `cachedPhotoPathsCSV` TEXT, `sourceUpdateLocalID` TEXT, `sourceUpdateItemID` TEXT, `remoteDraftID` TEXT, `draftSyncFingerprint` TEXT, `draftSyncedAt` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, `collaborationJSON` TEXT, `collaborationRevision` TEXT, PRIMARY KEY(`localID`))");
        // Update rows use the same localID and remoteID pattern as issues across 59 columns.
        // areaScope, areaNamesCSV and areaParishIDsCSV are NOT NULL, so an update covering no
        // areas must still store a value; an empty string satisfies the constraint. Reporter and
        // contact details, the consent and wantsFeedback integers, and every cached blob are
        // nullable. linkedIssueRemoteID names an issue by a remote id rather than by its localID
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_update_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `recordKind` TEXT, `summary` TEXT NOT NULL, `notes` TEXT NOT NULL, `areaScope` TEXT NOT NULL, `areaNamesCSV` TEXT NOT NULL, `areaParishIDsCSV` TEXT NOT NULL, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `visibility` TEXT NOT NULL, `source` TEXT NOT NULL, `sourceDetail` TEXT NOT NULL, `locationText` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `caseworkReference` TEXT, `referenceNumber` TEXT, `residentStatus` TEXT, `reporterName` TEXT, `reporterEmail` TEXT, `reporterPhone` TEXT, `reporterAddress` TEXT, `reporterPreferredMethod` TEXT, `reporterConsent` INTEGER, `contactRemoteID` TEXT, `contactName` TEXT, `contactOrganisation` TEXT, `contactEmail` TEXT, `contactPhone` TEXT, `contactAddress` TEXT, `contactPreferredMethod` TEXT, `contactConsent` INTEGER, `wantsFeedback` INTEGER, `publicSummary` TEXT, `linkedIssueRemoteID` TEXT, `linkedIssueSummary` TEXT, `photoRelativePath` TEXT, `entryCount` INTEGER, `hasPhoto` INTEGER, `followUpDate` TEXT, `followUpKind` TEXT, `followUpBasis` TEXT, `followUpBasisDate` TEXT, `lastActivityAt` TEXT, `reminderSnoozedUntil` TEXT, `reminderDismissedAt` TEXT, `cachedEntriesJSON` TEXT, `cachedActivityJSON` TEXT, `itemsJSON` TEXT, `cachedLinkedIssuesJSON` TEXT, `cachedLinkedContactsJSON` TEXT, `cachedAttachmentsJSON` TEXT, `cachedPhotoPathsCSV` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, `collaborationJSON` TEXT, `collaborationRevision` TEXT, PRIMARY KEY(`localID`))");
        // Notes tie to their issue through issueLocalID, the issue's localID rather than its
        // remoteID. A parent note can be given by parentRemoteNoteID or by parentLocalNoteID; both
        // are nullable, so a reply can point at a note that exists only on the device. waitingOn
        // is NOT NULL while the follow-up columns are optional. No index is declared on
        // issueLocalID, so filtering notes by issue scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_issue_local_notes` (`id` TEXT NOT NULL, `issueLocalID` TEXT NOT NULL, `parentRemoteNoteID` TEXT, `parentLocalNoteID` TEXT, `actionRemoteID` TEXT, `body` TEXT NOT NULL, `waitingOn` TEXT NOT NULL, `followUpDate` TEXT, `followUpKind` TEXT, `followUpBasis` TEXT, `followUpBasisDate` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `collaborationSnapshotJSON` TEXT, PRIMARY KEY(`id`))");
        // Attachment changes waiting to be applied. rootLocalRecordID is required and names the
        // top-level local record. The direct parent is described by parentKind plus any of the
        // nullable localParentID, remoteParentID and contextRemoteID. sizeBytes is a required
        // INTEGER, which SQLite stores in up to 64 bits, so a 5,000,000,000-byte size fits without
        // overflow. lastError is optional text alongside the required operation and syncState.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_attachment_mutations` (`id` TEXT NOT NULL, `rootLocalRecordID` TEXT NOT NULL, `parentKind` TEXT NOT NULL, `localParentID` TEXT, `remoteParentID` TEXT, `contextRemoteID` TEXT, `remoteAttachmentID` TEXT, `localFilePath` TEXT, `previewPhotoPath` TEXT, `originalFilename` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `sizeBytes` INTEGER NOT NULL, `isImage` INTEGER NOT NULL, `operation` TEXT NOT NULL, `syncState` TEXT NOT NULL, `lastError` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `collaborationSnapshotJSON` TEXT, PRIMARY KEY(`id`))");
        // This non-unique index lets lookups of mutations by root record avoid a full scan, and
        // many mutations may share one root. onValidateSchema checks its exact name, single column
        // and ASC order. A migration must therefore create it with this same statement, or the
        // file will fail validation on the next open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_attachment_mutations_rootLocalRecordID` ON `field_attachment_mutations` (`rootLocalRecordID`)");
        // Second non-unique index, on the nullable localParentID column. Rows with a null parent
        // are still present in the index. Like the index above, its name and column must match
        // what onValidateSchema expects.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_attachment_mutations_localParentID` ON `field_attachment_mutations` (`localParentID`)");
        // Local entries belong to an update through updateLocalID, just as issue notes use
        // issueLocalID. body and both timestamps are required; the four follow-up columns and the
        // collaboration snapshot are optional. No index is declared on updateLocalID.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_update_local_entries` (`id` TEXT NOT NULL, `updateLocalID` TEXT NOT NULL, `body` TEXT NOT NULL, `followUpDate` TEXT, `followUpKind` TEXT, `followUpBasis` TEXT, `followUpBasisDate` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `collaborationSnapshotJSON` TEXT, PRIMARY KEY(`id`))");
        // Notebook rows require title, body and the hasAreaImpact INTEGER, so every insert must
        // supply all three. sectionsJSON may be null. Unlike issues and updates, this table has no
        // follow-up, cache or collaboration columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_notebook_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `hasAreaImpact` INTEGER NOT NULL, `sectionsJSON` TEXT, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Meetings differ from most record tables: createdRoleLabel is NOT NULL here, and there is
        // no createdAt or syncState column. meetingJSON is required text, and agendaItemCount and
        // reminderEnabled are required integers. meetingDate is nullable while startTimeText and
        // endTimeText are required, so a meeting can be stored with time text but no date.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_meeting_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT NOT NULL, `parishID` TEXT, `parishName` TEXT NOT NULL, `title` TEXT NOT NULL, `meetingDate` TEXT, `startTimeText` TEXT NOT NULL, `endTimeText` TEXT NOT NULL, `location` TEXT NOT NULL, `groupLabel` TEXT NOT NULL, `agendaItemCount` INTEGER NOT NULL, `reminderEnabled` INTEGER NOT NULL, `meetingJSON` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Walk rows require roadName, walkedOn, roadSectionIDsCSV, coverageNote and status.
        // manualMiles, coveredMeters and monthsSinceWalked are nullable, so a row may carry a
        // distance in either unit, both or neither. The REAL columns are 8-byte floating point, so
        // a distance such as 0.1 is held approximately, not exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_division_walk_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `parishID` TEXT, `parishName` TEXT NOT NULL, `roadName` TEXT NOT NULL, `walkedOn` TEXT NOT NULL, `notes` TEXT NOT NULL, `locationText` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `roadSectionIDsCSV` TEXT NOT NULL, `manualMiles` REAL, `coveredMeters` REAL, `coverageNote` TEXT NOT NULL, `monthsSinceWalked` INTEGER, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Fund rows keep startingAmountPence and the five running totals as required INTEGER
        // columns. Sums of them are therefore exact, with none of the rounding a REAL column would
        // bring. remainingPence is stored, not computed: nothing in the schema ties it to
        // startingAmountPence or the other totals, so whatever writes a fund row must keep them
        // consistent. archivedAt is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_member_fund_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `name` TEXT NOT NULL, `financialYear` TEXT NOT NULL, `startsOn` TEXT NOT NULL, `endsOn` TEXT NOT NULL, `startingAmountPence` INTEGER NOT NULL, `rules` TEXT NOT NULL, `notes` TEXT NOT NULL, `archivedAt` TEXT, `plannedPence` INTEGER NOT NULL, `committedPence` INTEGER NOT NULL, `paidPence` INTEGER NOT NULL, `withdrawnPence` INTEGER NOT NULL, `remainingPence` INTEGER NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Allocations point at their fund through the required fundLocalID and the optional
        // fundRemoteID. amountPence is a required INTEGER like the fund totals. No foreign key is
        // declared, so SQLite neither rejects an allocation whose fund is absent nor removes
        // allocations when their fund row is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_member_fund_allocation_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `fundLocalID` TEXT NOT NULL, `fundRemoteID` TEXT, `recipient` TEXT NOT NULL, `purpose` TEXT NOT NULL, `allocationDate` TEXT NOT NULL, `amountPence` INTEGER NOT NULL, `status` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Expense rows require the date, category, amount, payee, purpose, location, notes and
        // attachmentCount. attachmentCount is NOT NULL here but nullable in field_issue_records,
        // and onValidateSchema enforces each table's own flag. receiptPhotoPathsCSV and archivedAt
        // are optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_expense_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `createdRoleAssignmentID` TEXT, `createdRoleLabel` TEXT, `expenseDate` TEXT NOT NULL, `category` TEXT NOT NULL, `amountPence` INTEGER NOT NULL, `payee` TEXT NOT NULL, `purpose` TEXT NOT NULL, `location` TEXT NOT NULL, `notes` TEXT NOT NULL, `receiptPhotoPathsCSV` TEXT, `attachmentCount` INTEGER NOT NULL, `archivedAt` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Responsibility rows carry cachedActionsJSON, cachedKeyDatesJSON and cachedScopesJSON as
        // optional text. The four tables after this one hold scope, update, action and key-date
        // rows that refer back by responsibilityLocalID. This table has no createdAt column;
        // updatedAt and syncState are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_responsibility_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `createdRoleAssignmentID` TEXT, `title` TEXT NOT NULL, `responsibilityType` TEXT NOT NULL, `summary` TEXT NOT NULL, `cachedActionsJSON` TEXT, `cachedKeyDatesJSON` TEXT, `cachedScopesJSON` TEXT, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Scopes belong to a responsibility through responsibilityLocalID. They may name a parent
        // through the nullable parentRemoteID, so nesting between scopes is recorded only by
        // remote id. civicYear and summary are optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_responsibility_scope_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `responsibilityLocalID` TEXT NOT NULL, `parentRemoteID` TEXT, `title` TEXT NOT NULL, `scopeType` TEXT NOT NULL, `status` TEXT NOT NULL, `civicYear` TEXT, `summary` TEXT, `updatedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Responsibility updates require both responsibilityLocalID and scopeRemoteID, so every
        // insert must supply some scope value. This table has no clientSyncID column, unlike
        // scopes and actions. occurredAt is required text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_responsibility_update_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `responsibilityLocalID` TEXT NOT NULL, `scopeRemoteID` TEXT NOT NULL, `updateType` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `occurredAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Actions require responsibilityLocalID, scopeRemoteID, title, status and syncState.
        // dueDate, waitingOn and linkedUpdateRemoteID are optional, so an action can exist with no
        // due date and no linked update.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_responsibility_action_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `clientSyncID` TEXT, `responsibilityLocalID` TEXT NOT NULL, `scopeRemoteID` TEXT NOT NULL, `linkedUpdateRemoteID` TEXT, `title` TEXT NOT NULL, `dueDate` TEXT, `status` TEXT NOT NULL, `waitingOn` TEXT, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Key dates, unlike actions, require dueDate, along with recurrence and
        // reminderLeadDaysCSV. A key date with no reminders still needs some text in that column.
        // completedAt is the only optional field besides remoteID.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_responsibility_key_date_records` (`localID` TEXT NOT NULL, `remoteID` TEXT, `responsibilityLocalID` TEXT NOT NULL, `scopeRemoteID` TEXT NOT NULL, `title` TEXT NOT NULL, `dueDate` TEXT NOT NULL, `recurrence` TEXT NOT NULL, `reminderLeadDaysCSV` TEXT NOT NULL, `completedAt` TEXT, `syncState` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        // Outbox jobs are keyed by a caller-supplied text id, not an autoincrement integer. kind
        // and payloadJSON are required text and attemptCount is a required INTEGER. lastError and
        // the collaboration snapshot may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `outbox_jobs` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `payloadJSON` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `lastError` TEXT, `attemptCount` INTEGER NOT NULL, `collaborationSnapshotJSON` TEXT, PRIMARY KEY(`id`))");
        // Holds one row per accountKey, the primary key, so saving a checkpoint for an account
        // that already has one must replace or update that row; a plain second insert would
        // violate the key. bootstrapOffset is a required INTEGER, while the cursors, phase,
        // timestamps and reason may all be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_sync_checkpoints` (`accountKey` TEXT NOT NULL, `cursor` TEXT, `bootstrapCursor` TEXT, `bootstrapPhase` TEXT, `bootstrapOffset` INTEGER NOT NULL, `bootstrapStartedAt` TEXT, `lastSuccessfulPullAt` TEXT, `lastFullReconciliationReason` TEXT, PRIMARY KEY(`accountKey`))");
        // Pending changes have their own id key and are grouped by the required accountKey.
        // sequence is nullable TEXT, so an ORDER BY on it compares strings and places '10' before
        // '9'. recordJSON may be null, while entityType, entityID, operation and receivedAt are
        // required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_pending_sync_changes` (`id` TEXT NOT NULL, `accountKey` TEXT NOT NULL, `sequence` TEXT, `entityType` TEXT NOT NULL, `entityID` TEXT NOT NULL, `operation` TEXT NOT NULL, `recordJSON` TEXT, `receivedAt` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Non-unique index so that reading or deleting one account's pending changes avoids a full
        // scan. Like the attachment indexes, onValidateSchema expects it by exact name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_pending_sync_changes_accountKey` ON `field_pending_sync_changes` (`accountKey`)");
        // Room's bookkeeping table, with one row holding the identity value. dropAllTables and
        // clearAllTables do not touch it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity string into a single row under a fixed id. INSERT OR REPLACE
        // overwrites any existing row with that id, so repeated runs still leave exactly one row.
        // RoomOpenHelper reads this value back on later opens to compare with the hashes passed to
        // its constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a39083f692eaffd94d1db410578535d')");
      }

      // RoomOpenHelper calls this when the version has changed, no migration path exists and the
      // configuration allows destructive fallback. It then calls createAllTables, so every local
      // record, queued outbox job and sync checkpoint is lost. The drop list must name every table
      // in the create list, since a table left out would survive with its old columns and then
      // fail validation.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `field_issue_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_update_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_issue_local_notes`");
        db.execSQL("DROP TABLE IF EXISTS `field_attachment_mutations`");
        db.execSQL("DROP TABLE IF EXISTS `field_update_local_entries`");
        db.execSQL("DROP TABLE IF EXISTS `field_notebook_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_meeting_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_division_walk_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_member_fund_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_member_fund_allocation_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_expense_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_responsibility_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_responsibility_scope_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_responsibility_update_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_responsibility_action_records`");
        db.execSQL("DROP TABLE IF EXISTS `field_responsibility_key_date_records`");
        db.execSQL("DROP TABLE IF EXISTS `outbox_jobs`");
        db.execSQL("DROP TABLE IF EXISTS `field_sync_checkpoints`");
        db.execSQL("DROP TABLE IF EXISTS `field_pending_sync_changes`");
        // mCallbacks is read once into a local, so the null check and the loop use the same list.
        // It may be null when the builder registered no callback.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks are told about the destructive migration after every table has been
            // dropped and before createAllTables rebuilds them. They therefore cannot read old
            // rows at this point.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new database, so callbacks see the
      // full, empty schema and may insert starting rows.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration. mDatabase is assigned first, so
      // RoomDatabase holds a handle to this connection. internalInitInvalidationTracker then
      // prepares change tracking on it. Only after that do callbacks run, so tracking is in place
      // before callback code touches the database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration. DBUtil.dropFtsSyncTriggers removes Room's FTS sync triggers, so
      // that migration statements run without those triggers firing on the tables being changed.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No work is needed after migrations; the checks that follow them happen in
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, declared type, NOT NULL flag, primary-key position, default
        // value and origin. The position is 1 for the single key column and 0 for all others, and
        // a null default means the entity declares none. The map's initial capacity equals the
        // table's column count, 52 here, which matches the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFieldIssueRecords = new HashMap<String, TableInfo.Column>(52);
        // localID is expected at primary-key position 1. If a migration rebuilt this table with a
        // different or composite key, the positions would differ and validation would fail.
        _columnsFieldIssueRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // parishID is expected NOT NULL here but nullable in the meeting and walk tables. Each
        // table is checked against its own description, so DDL copied from one table to another in
        // a migration would fail.
        _columnsFieldIssueRecords.put("parishID", new TableInfo.Column("parishID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("parishName", new TableInfo.Column("parishName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("locationText", new TableInfo.Column("locationText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The comparison uses the declared NOT NULL flag, not the data. A migration that adds
        // sensitive as a nullable INTEGER fails here even if every stored value is filled in.
        _columnsFieldIssueRecords.put("sensitive", new TableInfo.Column("sensitive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("clarifier", new TableInfo.Column("clarifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("caseworkReference", new TableInfo.Column("caseworkReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("reportReference", new TableInfo.Column("reportReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("defectDetail", new TableInfo.Column("defectDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("photoRelativePath", new TableInfo.Column("photoRelativePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("noteCount", new TableInfo.Column("noteCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("followUpDate", new TableInfo.Column("followUpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("followUpKind", new TableInfo.Column("followUpKind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("followUpBasis", new TableInfo.Column("followUpBasis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("followUpBasisDate", new TableInfo.Column("followUpBasisDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("lastActivityAt", new TableInfo.Column("lastActivityAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("reminderSnoozedUntil", new TableInfo.Column("reminderSnoozedUntil", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("reminderDismissedAt", new TableInfo.Column("reminderDismissedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedNotesJSON", new TableInfo.Column("cachedNotesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedActionsJSON", new TableInfo.Column("cachedActionsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedContactsJSON", new TableInfo.Column("cachedContactsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedLinkedUpdatesJSON", new TableInfo.Column("cachedLinkedUpdatesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedSourceUpdateJSON", new TableInfo.Column("cachedSourceUpdateJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedSourceUpdateItemTitle", new TableInfo.Column("cachedSourceUpdateItemTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedSourceUpdateItemDetail", new TableInfo.Column("cachedSourceUpdateItemDetail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedRelatedIssuesJSON", new TableInfo.Column("cachedRelatedIssuesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedActivityJSON", new TableInfo.Column("cachedActivityJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedFeedbackLinksJSON", new TableInfo.Column("cachedFeedbackLinksJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedFeedbackSummaryJSON", new TableInfo.Column("cachedFeedbackSummaryJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedFeedbackHistoryJSON", new TableInfo.Column("cachedFeedbackHistoryJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedAttachmentsJSON", new TableInfo.Column("cachedAttachmentsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("cachedPhotoPathsCSV", new TableInfo.Column("cachedPhotoPathsCSV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("sourceUpdateLocalID", new TableInfo.Column("sourceUpdateLocalID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("sourceUpdateItemID", new TableInfo.Column("sourceUpdateItemID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("remoteDraftID", new TableInfo.Column("remoteDraftID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("draftSyncFingerprint", new TableInfo.Column("draftSyncFingerprint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("draftSyncedAt", new TableInfo.Column("draftSyncedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("collaborationJSON", new TableInfo.Column("collaborationJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueRecords.put("collaborationRevision", new TableInfo.Column("collaborationRevision", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Issues expect no foreign keys and no indexes. The indexes read from the file take part
        // in equals, so an extra index created on this table by a migration would also count as a
        // mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldIssueRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldIssueRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldIssueRecords = new TableInfo("field_issue_records", _columnsFieldIssueRecords, _foreignKeysFieldIssueRecords, _indicesFieldIssueRecords);
        final TableInfo _existingFieldIssueRecords = TableInfo.read(db, "field_issue_records");
        if (!_infoFieldIssueRecords.equals(_existingFieldIssueRecords)) {
          // The message names the table and the entity class, then dumps the expected and found
          // descriptions one after the other. Comparing the two dumps shows which column, flag or
          // index differs.
          return new RoomOpenHelper.ValidationResult(false, "field_issue_records(uk.h26.casework.field.core.local.FieldIssueEntity).\n"
                  + " Expected:\n" + _infoFieldIssueRecords + "\n"
                  + " Found:\n" + _existingFieldIssueRecords);
        }
        // 59 columns are expected for updates. recordKind is the only nullable field among the
        // leading descriptive ones; summary, notes, the three area fields, visibility, source,
        // sourceDetail and locationText are all required, matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFieldUpdateRecords = new HashMap<String, TableInfo.Column>(59);
        _columnsFieldUpdateRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("recordKind", new TableInfo.Column("recordKind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("areaScope", new TableInfo.Column("areaScope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("areaNamesCSV", new TableInfo.Column("areaNamesCSV", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("areaParishIDsCSV", new TableInfo.Column("areaParishIDsCSV", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("visibility", new TableInfo.Column("visibility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("sourceDetail", new TableInfo.Column("sourceDetail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("locationText", new TableInfo.Column("locationText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("caseworkReference", new TableInfo.Column("caseworkReference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("referenceNumber", new TableInfo.Column("referenceNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("residentStatus", new TableInfo.Column("residentStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reporterName", new TableInfo.Column("reporterName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reporterEmail", new TableInfo.Column("reporterEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reporterPhone", new TableInfo.Column("reporterPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reporterAddress", new TableInfo.Column("reporterAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reporterPreferredMethod", new TableInfo.Column("reporterPreferredMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // On updates the consent and feedback INTEGERs are expected nullable, unlike the NOT NULL
        // sensitive flag on issues. A migration must not add NOT NULL to them.
        _columnsFieldUpdateRecords.put("reporterConsent", new TableInfo.Column("reporterConsent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactRemoteID", new TableInfo.Column("contactRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactOrganisation", new TableInfo.Column("contactOrganisation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactEmail", new TableInfo.Column("contactEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactAddress", new TableInfo.Column("contactAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactPreferredMethod", new TableInfo.Column("contactPreferredMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("contactConsent", new TableInfo.Column("contactConsent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("wantsFeedback", new TableInfo.Column("wantsFeedback", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("publicSummary", new TableInfo.Column("publicSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("linkedIssueRemoteID", new TableInfo.Column("linkedIssueRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("linkedIssueSummary", new TableInfo.Column("linkedIssueSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("photoRelativePath", new TableInfo.Column("photoRelativePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("entryCount", new TableInfo.Column("entryCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("hasPhoto", new TableInfo.Column("hasPhoto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("followUpDate", new TableInfo.Column("followUpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("followUpKind", new TableInfo.Column("followUpKind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("followUpBasis", new TableInfo.Column("followUpBasis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("followUpBasisDate", new TableInfo.Column("followUpBasisDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("lastActivityAt", new TableInfo.Column("lastActivityAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reminderSnoozedUntil", new TableInfo.Column("reminderSnoozedUntil", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("reminderDismissedAt", new TableInfo.Column("reminderDismissedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedEntriesJSON", new TableInfo.Column("cachedEntriesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedActivityJSON", new TableInfo.Column("cachedActivityJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("itemsJSON", new TableInfo.Column("itemsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedLinkedIssuesJSON", new TableInfo.Column("cachedLinkedIssuesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedLinkedContactsJSON", new TableInfo.Column("cachedLinkedContactsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedAttachmentsJSON", new TableInfo.Column("cachedAttachmentsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("cachedPhotoPathsCSV", new TableInfo.Column("cachedPhotoPathsCSV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("collaborationJSON", new TableInfo.Column("collaborationJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateRecords.put("collaborationRevision", new TableInfo.Column("collaborationRevision", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldUpdateRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldUpdateRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldUpdateRecords = new TableInfo("field_update_records", _columnsFieldUpdateRecords, _foreignKeysFieldUpdateRecords, _indicesFieldUpdateRecords);
        final TableInfo _existingFieldUpdateRecords = TableInfo.read(db, "field_update_records");
        if (!_infoFieldUpdateRecords.equals(_existingFieldUpdateRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_update_records(uk.h26.casework.field.core.local.FieldUpdateEntity).\n"
                  + " Expected:\n" + _infoFieldUpdateRecords + "\n"
                  + " Found:\n" + _existingFieldUpdateRecords);
        }
        // Fourteen note columns are expected. Only id, issueLocalID, body, waitingOn and the two
        // timestamps are NOT NULL; the parent, action, follow-up and snapshot columns are
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsFieldIssueLocalNotes = new HashMap<String, TableInfo.Column>(14);
        _columnsFieldIssueLocalNotes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("issueLocalID", new TableInfo.Column("issueLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("parentRemoteNoteID", new TableInfo.Column("parentRemoteNoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("parentLocalNoteID", new TableInfo.Column("parentLocalNoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("actionRemoteID", new TableInfo.Column("actionRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("waitingOn", new TableInfo.Column("waitingOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("followUpDate", new TableInfo.Column("followUpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("followUpKind", new TableInfo.Column("followUpKind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("followUpBasis", new TableInfo.Column("followUpBasis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("followUpBasisDate", new TableInfo.Column("followUpBasisDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldIssueLocalNotes.put("collaborationSnapshotJSON", new TableInfo.Column("collaborationSnapshotJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldIssueLocalNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldIssueLocalNotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldIssueLocalNotes = new TableInfo("field_issue_local_notes", _columnsFieldIssueLocalNotes, _foreignKeysFieldIssueLocalNotes, _indicesFieldIssueLocalNotes);
        final TableInfo _existingFieldIssueLocalNotes = TableInfo.read(db, "field_issue_local_notes");
        if (!_infoFieldIssueLocalNotes.equals(_existingFieldIssueLocalNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "field_issue_local_notes(uk.h26.casework.field.core.local.FieldIssueLocalNoteEntity).\n"
                  + " Expected:\n" + _infoFieldIssueLocalNotes + "\n"
                  + " Found:\n" + _existingFieldIssueLocalNotes);
        }
        // Nineteen attachment-mutation columns are expected. sizeBytes and isImage are required
        // INTEGERs, and the parent and file-path columns are optional.
        final HashMap<String, TableInfo.Column> _columnsFieldAttachmentMutations = new HashMap<String, TableInfo.Column>(19);
        _columnsFieldAttachmentMutations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("rootLocalRecordID", new TableInfo.Column("rootLocalRecordID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("parentKind", new TableInfo.Column("parentKind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("localParentID", new TableInfo.Column("localParentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("remoteParentID", new TableInfo.Column("remoteParentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("contextRemoteID", new TableInfo.Column("contextRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("remoteAttachmentID", new TableInfo.Column("remoteAttachmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("previewPhotoPath", new TableInfo.Column("previewPhotoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("originalFilename", new TableInfo.Column("originalFilename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("isImage", new TableInfo.Column("isImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("operation", new TableInfo.Column("operation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldAttachmentMutations.put("collaborationSnapshotJSON", new TableInfo.Column("collaborationSnapshotJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldAttachmentMutations = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set holds both non-unique, single-column, ASC indexes from
        // createAllTables. The names must match exactly, since index equality includes the name.
        final HashSet<TableInfo.Index> _indicesFieldAttachmentMutations = new HashSet<TableInfo.Index>(2);
        _indicesFieldAttachmentMutations.add(new TableInfo.Index("index_field_attachment_mutations_rootLocalRecordID", false, Arrays.asList("rootLocalRecordID"), Arrays.asList("ASC")));
        _indicesFieldAttachmentMutations.add(new TableInfo.Index("index_field_attachment_mutations_localParentID", false, Arrays.asList("localParentID"), Arrays.asList("ASC")));
        final TableInfo _infoFieldAttachmentMutations = new TableInfo("field_attachment_mutations", _columnsFieldAttachmentMutations, _foreignKeysFieldAttachmentMutations, _indicesFieldAttachmentMutations);
        final TableInfo _existingFieldAttachmentMutations = TableInfo.read(db, "field_attachment_mutations");
        if (!_infoFieldAttachmentMutations.equals(_existingFieldAttachmentMutations)) {
          return new RoomOpenHelper.ValidationResult(false, "field_attachment_mutations(uk.h26.casework.field.core.local.FieldAttachmentMutationEntity).\n"
                  + " Expected:\n" + _infoFieldAttachmentMutations + "\n"
                  + " Found:\n" + _existingFieldAttachmentMutations);
        }
        // Ten entry columns are expected. Like notes, only the key, the parent link, body and the
        // two timestamps are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFieldUpdateLocalEntries = new HashMap<String, TableInfo.Column>(10);
        _columnsFieldUpdateLocalEntries.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("updateLocalID", new TableInfo.Column("updateLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("followUpDate", new TableInfo.Column("followUpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("followUpKind", new TableInfo.Column("followUpKind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("followUpBasis", new TableInfo.Column("followUpBasis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("followUpBasisDate", new TableInfo.Column("followUpBasisDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldUpdateLocalEntries.put("collaborationSnapshotJSON", new TableInfo.Column("collaborationSnapshotJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldUpdateLocalEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldUpdateLocalEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldUpdateLocalEntries = new TableInfo("field_update_local_entries", _columnsFieldUpdateLocalEntries, _foreignKeysFieldUpdateLocalEntries, _indicesFieldUpdateLocalEntries);
        final TableInfo _existingFieldUpdateLocalEntries = TableInfo.read(db, "field_update_local_entries");
        if (!_infoFieldUpdateLocalEntries.equals(_existingFieldUpdateLocalEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "field_update_local_entries(uk.h26.casework.field.core.local.FieldUpdateLocalEntryEntity).\n"
                  + " Expected:\n" + _infoFieldUpdateLocalEntries + "\n"
                  + " Found:\n" + _existingFieldUpdateLocalEntries);
        }
        // Eleven notebook columns are expected. hasAreaImpact is the only required INTEGER, and
        // sectionsJSON the only optional field besides remoteID and the creator fields.
        final HashMap<String, TableInfo.Column> _columnsFieldNotebookRecords = new HashMap<String, TableInfo.Column>(11);
        _columnsFieldNotebookRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("hasAreaImpact", new TableInfo.Column("hasAreaImpact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("sectionsJSON", new TableInfo.Column("sectionsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldNotebookRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldNotebookRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldNotebookRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldNotebookRecords = new TableInfo("field_notebook_records", _columnsFieldNotebookRecords, _foreignKeysFieldNotebookRecords, _indicesFieldNotebookRecords);
        final TableInfo _existingFieldNotebookRecords = TableInfo.read(db, "field_notebook_records");
        if (!_infoFieldNotebookRecords.equals(_existingFieldNotebookRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_notebook_records(uk.h26.casework.field.core.local.FieldNotebookEntity).\n"
                  + " Expected:\n" + _infoFieldNotebookRecords + "\n"
                  + " Found:\n" + _existingFieldNotebookRecords);
        }
        // Seventeen meeting columns are expected, with no createdAt or syncState among them. A
        // migration adding either would fail the column comparison.
        final HashMap<String, TableInfo.Column> _columnsFieldMeetingRecords = new HashMap<String, TableInfo.Column>(17);
        _columnsFieldMeetingRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createdRoleLabel is expected NOT NULL for meetings but nullable in the issue, update,
        // notebook, walk, fund and expense tables. This is a per-table difference that migrations
        // must keep.
        _columnsFieldMeetingRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("parishID", new TableInfo.Column("parishID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("parishName", new TableInfo.Column("parishName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("meetingDate", new TableInfo.Column("meetingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("startTimeText", new TableInfo.Column("startTimeText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("endTimeText", new TableInfo.Column("endTimeText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("groupLabel", new TableInfo.Column("groupLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("agendaItemCount", new TableInfo.Column("agendaItemCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("reminderEnabled", new TableInfo.Column("reminderEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("meetingJSON", new TableInfo.Column("meetingJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMeetingRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldMeetingRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldMeetingRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldMeetingRecords = new TableInfo("field_meeting_records", _columnsFieldMeetingRecords, _foreignKeysFieldMeetingRecords, _indicesFieldMeetingRecords);
        final TableInfo _existingFieldMeetingRecords = TableInfo.read(db, "field_meeting_records");
        if (!_infoFieldMeetingRecords.equals(_existingFieldMeetingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_meeting_records(uk.h26.casework.field.core.local.FieldMeetingEntity).\n"
                  + " Expected:\n" + _infoFieldMeetingRecords + "\n"
                  + " Found:\n" + _existingFieldMeetingRecords);
        }
        // Twenty-two walk columns are expected. The three distance and month columns are nullable;
        // the road, date, section list, note and status fields are required.
        final HashMap<String, TableInfo.Column> _columnsFieldDivisionWalkRecords = new HashMap<String, TableInfo.Column>(22);
        _columnsFieldDivisionWalkRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("parishID", new TableInfo.Column("parishID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("parishName", new TableInfo.Column("parishName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("roadName", new TableInfo.Column("roadName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("walkedOn", new TableInfo.Column("walkedOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("locationText", new TableInfo.Column("locationText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("roadSectionIDsCSV", new TableInfo.Column("roadSectionIDsCSV", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // manualMiles and coveredMeters are expected as REAL. Declaring either as INTEGER in a
        // migration would fail validation, even though SQLite would accept either kind of value.
        _columnsFieldDivisionWalkRecords.put("manualMiles", new TableInfo.Column("manualMiles", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("coveredMeters", new TableInfo.Column("coveredMeters", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("coverageNote", new TableInfo.Column("coverageNote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("monthsSinceWalked", new TableInfo.Column("monthsSinceWalked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldDivisionWalkRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldDivisionWalkRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldDivisionWalkRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldDivisionWalkRecords = new TableInfo("field_division_walk_records", _columnsFieldDivisionWalkRecords, _foreignKeysFieldDivisionWalkRecords, _indicesFieldDivisionWalkRecords);
        final TableInfo _existingFieldDivisionWalkRecords = TableInfo.read(db, "field_division_walk_records");
        if (!_infoFieldDivisionWalkRecords.equals(_existingFieldDivisionWalkRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_division_walk_records(uk.h26.casework.field.core.local.FieldDivisionWalkEntity).\n"
                  + " Expected:\n" + _infoFieldDivisionWalkRecords + "\n"
                  + " Found:\n" + _existingFieldDivisionWalkRecords);
        }
        // Twenty-one fund columns are expected. The six pence columns are all required INTEGERs;
        // archivedAt, remoteID, clientSyncID and the creator fields are the optional ones.
        final HashMap<String, TableInfo.Column> _columnsFieldMemberFundRecords = new HashMap<String, TableInfo.Column>(21);
        _columnsFieldMemberFundRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("financialYear", new TableInfo.Column("financialYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("startsOn", new TableInfo.Column("startsOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("endsOn", new TableInfo.Column("endsOn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // startingAmountPence must be INTEGER and NOT NULL, the same as the five running totals
        // that follow.
        _columnsFieldMemberFundRecords.put("startingAmountPence", new TableInfo.Column("startingAmountPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("rules", new TableInfo.Column("rules", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("archivedAt", new TableInfo.Column("archivedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("plannedPence", new TableInfo.Column("plannedPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("committedPence", new TableInfo.Column("committedPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("paidPence", new TableInfo.Column("paidPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("withdrawnPence", new TableInfo.Column("withdrawnPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("remainingPence", new TableInfo.Column("remainingPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldMemberFundRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldMemberFundRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldMemberFundRecords = new TableInfo("field_member_fund_records", _columnsFieldMemberFundRecords, _foreignKeysFieldMemberFundRecords, _indicesFieldMemberFundRecords);
        final TableInfo _existingFieldMemberFundRecords = TableInfo.read(db, "field_member_fund_records");
        if (!_infoFieldMemberFundRecords.equals(_existingFieldMemberFundRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_member_fund_records(uk.h26.casework.field.core.local.FieldMemberFundEntity).\n"
                  + " Expected:\n" + _infoFieldMemberFundRecords + "\n"
                  + " Found:\n" + _existingFieldMemberFundRecords);
        }
        // Fourteen allocation columns are expected. fundLocalID is required and fundRemoteID
        // optional, and no foreign key is expected between this table and funds.
        final HashMap<String, TableInfo.Column> _columnsFieldMemberFundAllocationRecords = new HashMap<String, TableInfo.Column>(14);
        _columnsFieldMemberFundAllocationRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("fundLocalID", new TableInfo.Column("fundLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("fundRemoteID", new TableInfo.Column("fundRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("recipient", new TableInfo.Column("recipient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("purpose", new TableInfo.Column("purpose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("allocationDate", new TableInfo.Column("allocationDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("amountPence", new TableInfo.Column("amountPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldMemberFundAllocationRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldMemberFundAllocationRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldMemberFundAllocationRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldMemberFundAllocationRecords = new TableInfo("field_member_fund_allocation_records", _columnsFieldMemberFundAllocationRecords, _foreignKeysFieldMemberFundAllocationRecords, _indicesFieldMemberFundAllocationRecords);
        final TableInfo _existingFieldMemberFundAllocationRecords = TableInfo.read(db, "field_member_fund_allocation_records");
        if (!_infoFieldMemberFundAllocationRecords.equals(_existingFieldMemberFundAllocationRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_member_fund_allocation_records(uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity).\n"
                  + " Expected:\n" + _infoFieldMemberFundAllocationRecords + "\n"
                  + " Found:\n" + _existingFieldMemberFundAllocationRecords);
        }
        // Eighteen expense columns are expected. Only remoteID, clientSyncID, the creator fields,
        // receiptPhotoPathsCSV and archivedAt may be null.
        final HashMap<String, TableInfo.Column> _columnsFieldExpenseRecords = new HashMap<String, TableInfo.Column>(18);
        _columnsFieldExpenseRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("createdRoleLabel", new TableInfo.Column("createdRoleLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("expenseDate", new TableInfo.Column("expenseDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("amountPence", new TableInfo.Column("amountPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("payee", new TableInfo.Column("payee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("purpose", new TableInfo.Column("purpose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("receiptPhotoPathsCSV", new TableInfo.Column("receiptPhotoPathsCSV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expense attachmentCount is expected NOT NULL. The issue table's attachmentCount above is
        // nullable, and each table is held to its own flag.
        _columnsFieldExpenseRecords.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("archivedAt", new TableInfo.Column("archivedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldExpenseRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldExpenseRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldExpenseRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldExpenseRecords = new TableInfo("field_expense_records", _columnsFieldExpenseRecords, _foreignKeysFieldExpenseRecords, _indicesFieldExpenseRecords);
        final TableInfo _existingFieldExpenseRecords = TableInfo.read(db, "field_expense_records");
        if (!_infoFieldExpenseRecords.equals(_existingFieldExpenseRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_expense_records(uk.h26.casework.field.core.local.FieldExpenseEntity).\n"
                  + " Expected:\n" + _infoFieldExpenseRecords + "\n"
                  + " Found:\n" + _existingFieldExpenseRecords);
        }
        // Twelve responsibility columns are expected. The three cached JSON columns are optional,
        // while title, responsibilityType, summary, updatedAt and syncState are required.
        final HashMap<String, TableInfo.Column> _columnsFieldResponsibilityRecords = new HashMap<String, TableInfo.Column>(12);
        _columnsFieldResponsibilityRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("createdRoleAssignmentID", new TableInfo.Column("createdRoleAssignmentID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("responsibilityType", new TableInfo.Column("responsibilityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("cachedActionsJSON", new TableInfo.Column("cachedActionsJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("cachedKeyDatesJSON", new TableInfo.Column("cachedKeyDatesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("cachedScopesJSON", new TableInfo.Column("cachedScopesJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldResponsibilityRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldResponsibilityRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldResponsibilityRecords = new TableInfo("field_responsibility_records", _columnsFieldResponsibilityRecords, _foreignKeysFieldResponsibilityRecords, _indicesFieldResponsibilityRecords);
        final TableInfo _existingFieldResponsibilityRecords = TableInfo.read(db, "field_responsibility_records");
        if (!_infoFieldResponsibilityRecords.equals(_existingFieldResponsibilityRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_responsibility_records(uk.h26.casework.field.core.local.FieldResponsibilityEntity).\n"
                  + " Expected:\n" + _infoFieldResponsibilityRecords + "\n"
                  + " Found:\n" + _existingFieldResponsibilityRecords);
        }
        // Twelve scope columns are expected. civicYear and summary are optional and parentRemoteID
        // carries any nesting.
        final HashMap<String, TableInfo.Column> _columnsFieldResponsibilityScopeRecords = new HashMap<String, TableInfo.Column>(12);
        _columnsFieldResponsibilityScopeRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("responsibilityLocalID", new TableInfo.Column("responsibilityLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("parentRemoteID", new TableInfo.Column("parentRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("scopeType", new TableInfo.Column("scopeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("civicYear", new TableInfo.Column("civicYear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityScopeRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldResponsibilityScopeRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldResponsibilityScopeRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldResponsibilityScopeRecords = new TableInfo("field_responsibility_scope_records", _columnsFieldResponsibilityScopeRecords, _foreignKeysFieldResponsibilityScopeRecords, _indicesFieldResponsibilityScopeRecords);
        final TableInfo _existingFieldResponsibilityScopeRecords = TableInfo.read(db, "field_responsibility_scope_records");
        if (!_infoFieldResponsibilityScopeRecords.equals(_existingFieldResponsibilityScopeRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_responsibility_scope_records(uk.h26.casework.field.core.local.FieldResponsibilityScopeEntity).\n"
                  + " Expected:\n" + _infoFieldResponsibilityScopeRecords + "\n"
                  + " Found:\n" + _existingFieldResponsibilityScopeRecords);
        }
        // Nine responsibility-update columns are expected, with no clientSyncID and no nullable
        // column except remoteID.
        final HashMap<String, TableInfo.Column> _columnsFieldResponsibilityUpdateRecords = new HashMap<String, TableInfo.Column>(9);
        _columnsFieldResponsibilityUpdateRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("responsibilityLocalID", new TableInfo.Column("responsibilityLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("scopeRemoteID", new TableInfo.Column("scopeRemoteID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("updateType", new TableInfo.Column("updateType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("occurredAt", new TableInfo.Column("occurredAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityUpdateRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldResponsibilityUpdateRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldResponsibilityUpdateRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldResponsibilityUpdateRecords = new TableInfo("field_responsibility_update_records", _columnsFieldResponsibilityUpdateRecords, _foreignKeysFieldResponsibilityUpdateRecords, _indicesFieldResponsibilityUpdateRecords);
        final TableInfo _existingFieldResponsibilityUpdateRecords = TableInfo.read(db, "field_responsibility_update_records");
        if (!_infoFieldResponsibilityUpdateRecords.equals(_existingFieldResponsibilityUpdateRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_responsibility_update_records(uk.h26.casework.field.core.local.FieldResponsibilityUpdateEntity).\n"
                  + " Expected:\n" + _infoFieldResponsibilityUpdateRecords + "\n"
                  + " Found:\n" + _existingFieldResponsibilityUpdateRecords);
        }
        // Eleven action columns are expected. dueDate, waitingOn and linkedUpdateRemoteID are
        // optional, unlike the required dueDate in key dates below.
        final HashMap<String, TableInfo.Column> _columnsFieldResponsibilityActionRecords = new HashMap<String, TableInfo.Column>(11);
        _columnsFieldResponsibilityActionRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("clientSyncID", new TableInfo.Column("clientSyncID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("responsibilityLocalID", new TableInfo.Column("responsibilityLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("scopeRemoteID", new TableInfo.Column("scopeRemoteID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("linkedUpdateRemoteID", new TableInfo.Column("linkedUpdateRemoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("dueDate", new TableInfo.Column("dueDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("waitingOn", new TableInfo.Column("waitingOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityActionRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldResponsibilityActionRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldResponsibilityActionRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldResponsibilityActionRecords = new TableInfo("field_responsibility_action_records", _columnsFieldResponsibilityActionRecords, _foreignKeysFieldResponsibilityActionRecords, _indicesFieldResponsibilityActionRecords);
        final TableInfo _existingFieldResponsibilityActionRecords = TableInfo.read(db, "field_responsibility_action_records");
        if (!_infoFieldResponsibilityActionRecords.equals(_existingFieldResponsibilityActionRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_responsibility_action_records(uk.h26.casework.field.core.local.FieldResponsibilityActionEntity).\n"
                  + " Expected:\n" + _infoFieldResponsibilityActionRecords + "\n"
                  + " Found:\n" + _existingFieldResponsibilityActionRecords);
        }
        // Ten key-date columns are expected. dueDate, recurrence and reminderLeadDaysCSV are
        // required and completedAt is optional.
        final HashMap<String, TableInfo.Column> _columnsFieldResponsibilityKeyDateRecords = new HashMap<String, TableInfo.Column>(10);
        _columnsFieldResponsibilityKeyDateRecords.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("remoteID", new TableInfo.Column("remoteID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("responsibilityLocalID", new TableInfo.Column("responsibilityLocalID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("scopeRemoteID", new TableInfo.Column("scopeRemoteID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("dueDate", new TableInfo.Column("dueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("recurrence", new TableInfo.Column("recurrence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("reminderLeadDaysCSV", new TableInfo.Column("reminderLeadDaysCSV", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("completedAt", new TableInfo.Column("completedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldResponsibilityKeyDateRecords.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldResponsibilityKeyDateRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldResponsibilityKeyDateRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldResponsibilityKeyDateRecords = new TableInfo("field_responsibility_key_date_records", _columnsFieldResponsibilityKeyDateRecords, _foreignKeysFieldResponsibilityKeyDateRecords, _indicesFieldResponsibilityKeyDateRecords);
        final TableInfo _existingFieldResponsibilityKeyDateRecords = TableInfo.read(db, "field_responsibility_key_date_records");
        if (!_infoFieldResponsibilityKeyDateRecords.equals(_existingFieldResponsibilityKeyDateRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "field_responsibility_key_date_records(uk.h26.casework.field.core.local.FieldResponsibilityKeyDateEntity).\n"
                  + " Expected:\n" + _infoFieldResponsibilityKeyDateRecords + "\n"
                  + " Found:\n" + _existingFieldResponsibilityKeyDateRecords);
        }
        // Seven outbox columns are expected. attemptCount must stay a NOT NULL INTEGER, and
        // lastError and the snapshot may be null.
        final HashMap<String, TableInfo.Column> _columnsOutboxJobs = new HashMap<String, TableInfo.Column>(7);
        _columnsOutboxJobs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("payloadJSON", new TableInfo.Column("payloadJSON", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("attemptCount", new TableInfo.Column("attemptCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutboxJobs.put("collaborationSnapshotJSON", new TableInfo.Column("collaborationSnapshotJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOutboxJobs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOutboxJobs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOutboxJobs = new TableInfo("outbox_jobs", _columnsOutboxJobs, _foreignKeysOutboxJobs, _indicesOutboxJobs);
        final TableInfo _existingOutboxJobs = TableInfo.read(db, "outbox_jobs");
        if (!_infoOutboxJobs.equals(_existingOutboxJobs)) {
          return new RoomOpenHelper.ValidationResult(false, "outbox_jobs(uk.h26.casework.field.core.local.OutboxJobEntity).\n"
                  + " Expected:\n" + _infoOutboxJobs + "\n"
                  + " Found:\n" + _existingOutboxJobs);
        }
        // Eight checkpoint columns are expected, keyed by accountKey at primary-key position 1,
        // not by a separate id.
        final HashMap<String, TableInfo.Column> _columnsFieldSyncCheckpoints = new HashMap<String, TableInfo.Column>(8);
        _columnsFieldSyncCheckpoints.put("accountKey", new TableInfo.Column("accountKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("cursor", new TableInfo.Column("cursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("bootstrapCursor", new TableInfo.Column("bootstrapCursor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("bootstrapPhase", new TableInfo.Column("bootstrapPhase", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // bootstrapOffset is the only required column besides the key. A migration that adds it to
        // an existing table needs a default so that old rows satisfy NOT NULL, and such a default
        // then appears in the file's description.
        _columnsFieldSyncCheckpoints.put("bootstrapOffset", new TableInfo.Column("bootstrapOffset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("bootstrapStartedAt", new TableInfo.Column("bootstrapStartedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("lastSuccessfulPullAt", new TableInfo.Column("lastSuccessfulPullAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldSyncCheckpoints.put("lastFullReconciliationReason", new TableInfo.Column("lastFullReconciliationReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldSyncCheckpoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFieldSyncCheckpoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFieldSyncCheckpoints = new TableInfo("field_sync_checkpoints", _columnsFieldSyncCheckpoints, _foreignKeysFieldSyncCheckpoints, _indicesFieldSyncCheckpoints);
        final TableInfo _existingFieldSyncCheckpoints = TableInfo.read(db, "field_sync_checkpoints");
        if (!_infoFieldSyncCheckpoints.equals(_existingFieldSyncCheckpoints)) {
          return new RoomOpenHelper.ValidationResult(false, "field_sync_checkpoints(uk.h26.casework.field.core.local.FieldSyncCheckpointEntity).\n"
                  + " Expected:\n" + _infoFieldSyncCheckpoints + "\n"
                  + " Found:\n" + _existingFieldSyncCheckpoints);
        }
        // Eight pending-change columns are expected. sequence and recordJSON are optional, and the
        // other six are required.
        final HashMap<String, TableInfo.Column> _columnsFieldPendingSyncChanges = new HashMap<String, TableInfo.Column>(8);
        _columnsFieldPendingSyncChanges.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("accountKey", new TableInfo.Column("accountKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("sequence", new TableInfo.Column("sequence", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("entityType", new TableInfo.Column("entityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("operation", new TableInfo.Column("operation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("recordJSON", new TableInfo.Column("recordJSON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPendingSyncChanges.put("receivedAt", new TableInfo.Column("receivedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldPendingSyncChanges = new HashSet<TableInfo.ForeignKey>(0);
        // One index is expected here: the non-unique ASC index on accountKey from createAllTables,
        // under the same name.
        final HashSet<TableInfo.Index> _indicesFieldPendingSyncChanges = new HashSet<TableInfo.Index>(1);
        _indicesFieldPendingSyncChanges.add(new TableInfo.Index("index_field_pending_sync_changes_accountKey", false, Arrays.asList("accountKey"), Arrays.asList("ASC")));
        final TableInfo _infoFieldPendingSyncChanges = new TableInfo("field_pending_sync_changes", _columnsFieldPendingSyncChanges, _foreignKeysFieldPendingSyncChanges, _indicesFieldPendingSyncChanges);
        final TableInfo _existingFieldPendingSyncChanges = TableInfo.read(db, "field_pending_sync_changes");
        if (!_infoFieldPendingSyncChanges.equals(_existingFieldPendingSyncChanges)) {
          return new RoomOpenHelper.ValidationResult(false, "field_pending_sync_changes(uk.h26.casework.field.core.local.FieldPendingSyncChangeEntity).\n"
                  + " Expected:\n" + _infoFieldPendingSyncChanges + "\n"
                  + " Found:\n" + _existingFieldPendingSyncChanges);
        }
        // Reached only when all nineteen tables matched their descriptions. The valid result lets
        // RoomOpenHelper go on to write the identity row and finish opening.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4a39083f692eaffd94d1db410578535d", "8a9278ca7f2c23f45ba94b14af2b76c0");
    // Builds the platform helper configuration from the context and database name in config, with
    // the RoomOpenHelper as its callback. A null name gives an in-memory database that has no
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from config decides which concrete helper is used, so a factory set on the
    // builder takes effect here without changes to this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists every table whose writes should notify observers. There are no FTS shadow tables and no
   * views, so both maps are empty. The nineteen names must match the entity tables, because
   * observers of a table left out would never be told of its changes.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "field_issue_records","field_update_records","field_issue_local_notes","field_attachment_mutations","field_update_local_entries","field_notebook_records","field_meeting_records","field_division_walk_records","field_member_fund_records","field_member_fund_allocation_records","field_expense_records","field_responsibility_records","field_responsibility_scope_records","field_responsibility_update_records","field_responsibility_action_records","field_responsibility_key_date_records","outbox_jobs","field_sync_checkpoints","field_pending_sync_changes");
  }

  /**
   * Deletes every row from every data table while keeping the schema. The tables, indexes and
   * room_master_table stay in place, so the next open finds a valid, identified but empty database
   * and runs no create or migration.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since nineteen
    // full-table deletes plus a vacuum can take long enough to stall the UI.
    super.assertNotMainThread();
    // The DELETE statements go straight to this connection, while transaction control goes through
    // RoomDatabase's own beginTransaction and endTransaction. Those also sync the invalidation
    // tracker, so observers are told that the tables changed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so readers see either all tables full or all empty. If
      // any DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls every
      // table back. When the caller already holds a transaction this call nests inside it, and
      // nothing commits until the outer one ends.
      super.beginTransaction();
      // No foreign keys link these tables, so the order of the deletes does not matter. DELETE
      // without WHERE removes every row but leaves the table definition and its indexes in place.
      _db.execSQL("DELETE FROM `field_issue_records`");
      _db.execSQL("DELETE FROM `field_update_records`");
      _db.execSQL("DELETE FROM `field_issue_local_notes`");
      _db.execSQL("DELETE FROM `field_attachment_mutations`");
      _db.execSQL("DELETE FROM `field_update_local_entries`");
      _db.execSQL("DELETE FROM `field_notebook_records`");
      _db.execSQL("DELETE FROM `field_meeting_records`");
      _db.execSQL("DELETE FROM `field_division_walk_records`");
      _db.execSQL("DELETE FROM `field_member_fund_records`");
      _db.execSQL("DELETE FROM `field_member_fund_allocation_records`");
      _db.execSQL("DELETE FROM `field_expense_records`");
      _db.execSQL("DELETE FROM `field_responsibility_records`");
      _db.execSQL("DELETE FROM `field_responsibility_scope_records`");
      _db.execSQL("DELETE FROM `field_responsibility_update_records`");
      _db.execSQL("DELETE FROM `field_responsibility_action_records`");
      _db.execSQL("DELETE FROM `field_responsibility_key_date_records`");
      _db.execSQL("DELETE FROM `outbox_jobs`");
      _db.execSQL("DELETE FROM `field_sync_checkpoints`");
      _db.execSQL("DELETE FROM `field_pending_sync_changes`");
      // Marks the transaction for commit. It is reached only after all nineteen deletes succeed.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs whether or not the deletes succeeded, so the connection is never left
      // inside an open transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call ran within an outer transaction
      // that is still open, the vacuum is skipped and the freed pages stay in the file until a
      // later vacuum. Otherwise VACUUM rebuilds the file and returns that space.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps the DAO interface to the converter classes its implementation reports it needs.
   * RoomDatabase uses this map at initialisation to match converter instances supplied through the
   * builder.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CaseworkDao_Impl reports its own converter list, so adding a converter to the DAO needs no
    // change in this class.
    _typeConvertersMap.put(CaseworkDao.class, CaseworkDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are used, so the set is empty.
   */
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns no auto-migrations. Bringing an older file up to version 26 therefore depends entirely
   * on Migration objects added to the builder, or on destructive fallback through dropAllTables
   * where the builder allows it. With neither, RoomOpenHelper throws when it opens an older file.
   */
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. After the first call, the unlocked read returns the cached
   * instance without taking any lock. While the field is still null, the thread locks and checks
   * again, so two threads racing on the first call still share one CaseworkDao_Impl.
   */
  @Override
  public CaseworkDao dao() {
    if (_caseworkDao != null) {
      return _caseworkDao;
    } else {
      // Locks on this database instance itself, so any other code that synchronizes on the
      // database contends with first-time DAO creation.
      synchronized(this) {
        // The second check is needed because another thread may have created the DAO between this
        // thread's unlocked read and its acquiring the lock.
        if(_caseworkDao == null) {
          // The DAO is constructed with this database, so its queries and transactions run through
          // this instance's open helper and invalidation tracker.
          _caseworkDao = new CaseworkDao_Impl(this);
        }
        return _caseworkDao;
      }
    }
  }
}
