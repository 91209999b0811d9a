/*
 * Defines the app's local Room database over nineteen entity tables, reached through one DAO, and
 * builds it at most once per process through a double-checked singleton. A chain of hand-written
 * migrations carries an existing on-device file from schema version 1 up to 26. Each step only
 * creates tables, creates or drops an index, or adds columns, so rows already stored are kept.
 * get() registers every migration with the builder, and Room picks and chains them by their start
 * and end versions rather than by the order they are declared or listed.
 */
package uk.h26.casework.field.core.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version here must equal the end version of the newest migration. Raising it without a
 * matching Migration registered in get() leaves Room with no upgrade path, and with no destructive
 * fallback configured, opening then fails. After migrating, Room checks the tables against these
 * entities, so every ALTER or CREATE below must produce exactly the columns, types, nullability
 * and indices the entity classes declare.
 */
@Database(
    entities = [
        FieldIssueEntity::class,
        FieldUpdateEntity::class,
        FieldIssueLocalNoteEntity::class,
        FieldUpdateLocalEntryEntity::class,
        FieldSyncCheckpointEntity::class,
        FieldPendingSyncChangeEntity::class,
        FieldNotebookEntity::class,
        FieldAttachmentMutationEntity::class,
        FieldDivisionWalkEntity::class,
        FieldMemberFundEntity::class,
        FieldMemberFundAllocationEntity::class,
        FieldExpenseEntity::class,
        FieldResponsibilityEntity::class,
        FieldResponsibilityScopeEntity::class,
        FieldResponsibilityUpdateEntity::class,
        FieldResponsibilityActionEntity::class,
        FieldResponsibilityKeyDateEntity::class,
        FieldMeetingEntity::class,
        OutboxJobEntity::class,
    ],
    version = 26,
    exportSchema = false,
)
/**
 * Abstract because Room generates the concrete subclass. Callers obtain it only through get(),
 * never by constructing it.
 */
abstract class CaseworkDatabase : RoomDatabase() {
    /**
     * Single access point for queries on every table listed in the annotation above.
     */
    abstract fun dao(): CaseworkDao

    companion object {
        /**
         * Volatile so a reference written inside the synchronized block in get() is visible to
         * threads taking the unlocked fast path.
         */
        @Volatile private var instance: CaseworkDatabase? = null

        /**
         * Tables that exist at version 1, such as field_issue_records, are never created here. A
         * file at version 1 must already hold them, because the later ALTER steps assume they
         * exist.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One checkpoint row per accountKey. bootstrapOffset is NOT NULL with no default,
                // which is accepted because the table starts empty.
                database.execSQL("CREATE TABLE IF NOT EXISTS field_sync_checkpoints (accountKey TEXT NOT NULL, cursor TEXT, bootstrapCursor TEXT, bootstrapPhase TEXT, bootstrapOffset INTEGER NOT NULL, bootstrapStartedAt TEXT, lastSuccessfulPullAt TEXT, lastFullReconciliationReason TEXT, PRIMARY KEY(accountKey))")
                // Queued server changes are keyed by their own id, so the same entity can appear
                // in several rows. sequence is nullable TEXT, so SQLite does not enforce any
                // ordering between them.
                database.execSQL("CREATE TABLE IF NOT EXISTS field_pending_sync_changes (id TEXT NOT NULL, accountKey TEXT NOT NULL, sequence TEXT, entityType TEXT NOT NULL, entityID TEXT NOT NULL, operation TEXT NOT NULL, recordJSON TEXT, receivedAt TEXT NOT NULL, PRIMARY KEY(id))")
                // The name follows Room's index_<table>_<column> pattern. The schema check
                // compares indices by name, so it has to match the index the entity declares.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_field_pending_sync_changes_accountKey ON field_pending_sync_changes (accountKey)")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // hasAreaImpact holds a boolean as INTEGER 0 or 1. sectionsJSON stores structured
                // content as serialized text rather than as child rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS field_notebook_records (localID TEXT NOT NULL, remoteID TEXT, createdRoleAssignmentID TEXT, createdRoleLabel TEXT, hasAreaImpact INTEGER NOT NULL, sectionsJSON TEXT, title TEXT NOT NULL, body TEXT NOT NULL, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each row records one pending attachment operation. The parent can be identified
                // by a local id, a remote id, or both, which is why both columns are nullable.
                database.execSQL("CREATE TABLE IF NOT EXISTS field_attachment_mutations (id TEXT NOT NULL, rootLocalRecordID TEXT NOT NULL, parentKind TEXT NOT NULL, localParentID TEXT, remoteParentID TEXT, remoteAttachmentID TEXT, localFilePath TEXT, originalFilename TEXT NOT NULL, mimeType TEXT NOT NULL, sizeBytes INTEGER NOT NULL, isImage INTEGER NOT NULL, operation TEXT NOT NULL, syncState TEXT NOT NULL, lastError TEXT, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, PRIMARY KEY(id))")
                // Indexed so that all mutations belonging to one root record can be found without
                // scanning the table.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_field_attachment_mutations_rootLocalRecordID ON field_attachment_mutations (rootLocalRecordID)")
                database.execSQL("CREATE INDEX IF NOT EXISTS index_field_attachment_mutations_localParentID ON field_attachment_mutations (localParentID)")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Road sections are kept as a comma-separated string. latitude, longitude,
                // manualMiles, coveredMeters and monthsSinceWalked are nullable, so a walk can be
                // saved without them.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_division_walk_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, createdRoleAssignmentID TEXT, createdRoleLabel TEXT, parishID TEXT, parishName TEXT NOT NULL, roadName TEXT NOT NULL, walkedOn TEXT NOT NULL, notes TEXT NOT NULL, locationText TEXT NOT NULL, latitude REAL, longitude REAL, roadSectionIDsCSV TEXT NOT NULL, manualMiles REAL, coveredMeters REAL, coverageNote TEXT NOT NULL, monthsSinceWalked INTEGER, status TEXT NOT NULL, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Money is stored as whole pence in INTEGER columns, which avoids floating-point
                // rounding. For example, £12.50 is stored as 1250. The planned, committed, paid,
                // withdrawn and remaining totals are kept as separate columns alongside the
                // starting amount.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_member_fund_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, createdRoleAssignmentID TEXT, createdRoleLabel TEXT, name TEXT NOT NULL, financialYear TEXT NOT NULL, startsOn TEXT NOT NULL, endsOn TEXT NOT NULL, startingAmountPence INTEGER NOT NULL, rules TEXT NOT NULL, notes TEXT NOT NULL, archivedAt TEXT, plannedPence INTEGER NOT NULL, committedPence INTEGER NOT NULL, paidPence INTEGER NOT NULL, withdrawnPence INTEGER NOT NULL, remainingPence INTEGER NOT NULL, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                // Allocations point at their fund through fundLocalID and, once known,
                // fundRemoteID. There is no FOREIGN KEY clause, so SQLite does not stop an
                // allocation from outliving its fund.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_member_fund_allocation_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, fundLocalID TEXT NOT NULL, fundRemoteID TEXT, recipient TEXT NOT NULL, purpose TEXT NOT NULL, allocationDate TEXT NOT NULL, amountPence INTEGER NOT NULL, status TEXT NOT NULL, notes TEXT NOT NULL, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // receiptPhotoPathsCSV is nullable, whereas the text fields such as payee and
                // purpose are NOT NULL and must be supplied, even if empty, on insert.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_expense_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, createdRoleAssignmentID TEXT, createdRoleLabel TEXT, expenseDate TEXT NOT NULL, category TEXT NOT NULL, amountPence INTEGER NOT NULL, payee TEXT NOT NULL, purpose TEXT NOT NULL, location TEXT NOT NULL, notes TEXT NOT NULL, receiptPhotoPathsCSV TEXT, attachmentCount INTEGER NOT NULL, archivedAt TEXT, createdAt TEXT NOT NULL, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // One migration creates all five responsibility tables, so a device moves from 7
                // to 8 with the whole group present at once.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_responsibility_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, createdRoleAssignmentID TEXT, title TEXT NOT NULL, responsibilityType TEXT NOT NULL, summary TEXT NOT NULL, cachedActionsJSON TEXT, cachedKeyDatesJSON TEXT, cachedScopesJSON TEXT, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                // Scopes, updates, actions and key dates below all link to a responsibility
                // through responsibilityLocalID. These are plain text columns with no foreign-key
                // constraint.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_responsibility_scope_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, responsibilityLocalID TEXT NOT NULL, parentRemoteID TEXT, title TEXT NOT NULL, scopeType TEXT NOT NULL, status TEXT NOT NULL, civicYear TEXT, summary TEXT, updatedAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                // scopeRemoteID is NOT NULL here and in the action and key-date tables, so those
                // rows can only be stored once their scope has a remote id.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_responsibility_update_records (localID TEXT NOT NULL, remoteID TEXT, responsibilityLocalID TEXT NOT NULL, scopeRemoteID TEXT NOT NULL, updateType TEXT NOT NULL, title TEXT NOT NULL, body TEXT NOT NULL, occurredAt TEXT NOT NULL, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_responsibility_action_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, responsibilityLocalID TEXT NOT NULL, scopeRemoteID TEXT NOT NULL, linkedUpdateRemoteID TEXT, title TEXT NOT NULL, dueDate TEXT, status TEXT NOT NULL, waitingOn TEXT, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                // Reminder lead times are stored as comma-separated day counts. completedAt stays
                // NULL until the date is marked done.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_responsibility_key_date_records (localID TEXT NOT NULL, remoteID TEXT, responsibilityLocalID TEXT NOT NULL, scopeRemoteID TEXT NOT NULL, title TEXT NOT NULL, dueDate TEXT NOT NULL, recurrence TEXT NOT NULL, reminderLeadDaysCSV TEXT NOT NULL, completedAt TEXT, syncState TEXT NOT NULL, PRIMARY KEY(localID))",
                )
            }
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The full meeting is held in meetingJSON. The other columns duplicate the fields
                // needed for listing without parsing that JSON.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS field_meeting_records (localID TEXT NOT NULL, remoteID TEXT, clientSyncID TEXT, createdRoleAssignmentID TEXT, createdRoleLabel TEXT NOT NULL, parishID TEXT, parishName TEXT NOT NULL, title TEXT NOT NULL, meetingDate TEXT, startTimeText TEXT NOT NULL, endTimeText TEXT NOT NULL, location TEXT NOT NULL, groupLabel TEXT NOT NULL, agendaItemCount INTEGER NOT NULL, reminderEnabled INTEGER NOT NULL, meetingJSON TEXT NOT NULL, updatedAt TEXT NOT NULL, PRIMARY KEY(localID))",
                )
                // This index is dropped again in the 13 to 14 step, so any device that runs both
                // steps ends at version 26 without it.
                database.execSQL("CREATE INDEX IF NOT EXISTS index_field_meeting_records_remoteID ON field_meeting_records (remoteID)")
            }
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable columns added by ALTER TABLE read as NULL on every existing row, so no
                // backfill is needed.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN followUpKind TEXT")
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN followUpKind TEXT")
            }
        }

        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE field_attachment_mutations ADD COLUMN contextRemoteID TEXT")
                database.execSQL("ALTER TABLE field_attachment_mutations ADD COLUMN previewPhotoPath TEXT")
            }
        }

        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ADD COLUMN accepts one column per statement, hence one execSQL per
                // name. The names are fixed literals, so the string interpolation only ever sees
                // these four values.
                listOf("cachedActivityJSON", "cachedFeedbackLinksJSON", "cachedFeedbackSummaryJSON", "cachedFeedbackHistoryJSON").forEach { column ->
                    database.execSQL("ALTER TABLE field_issue_records ADD COLUMN $column TEXT")
                }
            }
        }

        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Gives local update entries the same three follow-up columns that the record
                // tables receive in other steps.
                listOf("followUpKind", "followUpBasis", "followUpBasisDate").forEach { column ->
                    database.execSQL("ALTER TABLE field_update_local_entries ADD COLUMN $column TEXT")
                }
            }
        }

        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF EXISTS keeps this step from failing on a file where the index is already
                // absent.
                database.execSQL("DROP INDEX IF EXISTS index_field_meeting_records_remoteID")
            }
        }

        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable cache column. Existing update rows start with no cached attachments
                // until they are refreshed.
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN cachedAttachmentsJSON TEXT")
            }
        }

        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Mirrors the 14 to 15 change on the issue table.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN cachedAttachmentsJSON TEXT")
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a non-null default when adding a NOT NULL column. Existing
                // issues become sensitive = 0, meaning false.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN sensitive INTEGER NOT NULL DEFAULT 0")
                // Existing updates get empty strings for parish ids and location text, while their
                // coordinates stay NULL.
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN areaParishIDsCSV TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN locationText TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN latitude REAL")
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN longitude REAL")
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Brings update records in line with the follow-up basis columns already added to
                // local entries in 12 to 13.
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN followUpBasis TEXT")
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN followUpBasisDate TEXT")
            }
        }

        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Nullable, so issues stored before this version have no casework reference.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN caseworkReference TEXT")
            }
        }

        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same column added to the update table as a separate version step.
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN caseworkReference TEXT")
            }
        }

        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Three nullable columns cache details of the update an issue was created from, so
                // they can be shown without another lookup.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN cachedSourceUpdateJSON TEXT")
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN cachedSourceUpdateItemTitle TEXT")
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN cachedSourceUpdateItemDetail TEXT")
            }
        }

        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Draft-sync state for issues. All three columns start NULL, meaning the issue has
                // not been synced as a draft.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN remoteDraftID TEXT")
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN draftSyncFingerprint TEXT")
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN draftSyncedAt TEXT")
            }
        }

        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Completes the follow-up basis pair on issue records. followUpKind was already
                // added in 9 to 10.
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN followUpBasis TEXT")
                database.execSQL("ALTER TABLE field_issue_records ADD COLUMN followUpBasisDate TEXT")
            }
        }

        /**
         * Declared before 23 to 24, but Room chains migrations by their versions, so a version 23
         * file still runs 23 to 24 first and then this step.
         */
        private val MIGRATION_24_25 = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE field_update_records ADD COLUMN cachedActivityJSON TEXT")
            }
        }

        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the same three follow-up columns to local issue notes that local update
                // entries received in 12 to 13.
                database.execSQL("ALTER TABLE field_issue_local_notes ADD COLUMN followUpKind TEXT")
                database.execSQL("ALTER TABLE field_issue_local_notes ADD COLUMN followUpBasis TEXT")
                database.execSQL("ALTER TABLE field_issue_local_notes ADD COLUMN followUpBasisDate TEXT")
            }
        }

        /**
         * Unlike the other migrations it is internal, so other code in the same module can refer
         * to it directly.
         */
        internal val MIGRATION_25_26 = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both record tables get the same pair of nullable collaboration columns.
                for (recordTable in listOf("field_issue_records", "field_update_records")) {
                    database.execSQL("ALTER TABLE $recordTable ADD COLUMN collaborationJSON TEXT")
                    database.execSQL("ALTER TABLE $recordTable ADD COLUMN collaborationRevision TEXT")
                }
                // Four pending-work tables each gain a nullable snapshot column. Rows queued
                // before this version read it as NULL.
                for (pendingTable in listOf(
                    "field_issue_local_notes",
                    "field_update_local_entries",
                    "field_attachment_mutations",
                    "outbox_jobs",
                )) {
                    database.execSQL("ALTER TABLE $pendingTable ADD COLUMN collaborationSnapshotJSON TEXT")
                }
            }
        }

        /**
         * Fast path: once built, the instance is returned without taking the lock.
         * applicationContext is used so the singleton does not hold on to the caller's context.
         */
        fun get(context: Context): CaseworkDatabase = instance ?: synchronized(this) {
            // The second null check inside the lock stops two threads that both missed the fast
            // path from building two databases. Room defers opening the file, and so running these
            // migrations, until first access, so build() itself does not touch the schema.
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                CaseworkDatabase::class.java,
                "casework-field.db",
            ).addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
                MIGRATION_18_19,
                MIGRATION_19_20,
                MIGRATION_20_21,
                MIGRATION_21_22,
                MIGRATION_22_23,
                MIGRATION_23_24,
                MIGRATION_24_25,
                MIGRATION_25_26,
            ).build().also { instance = it }
        }
    }
}
