/*
 * Defines one row of a Room table for a field issue, keyed by a local ID, with an optional remote
 * ID beside it. Only the identity, parish, text, status, timestamp and sync-state fields are
 * required; every other field defaults to null or false. Dates and times are held as plain
 * strings, and related notes, actions, contacts, attachments and activity are held as text columns
 * rather than separate tables.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps each constructor property to a column of field_issue_records. localID is the primary
 * key, so two rows cannot share it, while remoteID has no uniqueness rule here. Being a data
 * class, copy() builds a changed row without restating the other columns.
 */
@Entity(tableName = "field_issue_records")
data class FieldIssueEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val parishID: String,
    val parishName: String,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val category: String,
    val title: String,
    val summary: String,
    val locationText: String,
    val status: String,
    val sensitive: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val clarifier: String? = null,
    val caseworkReference: String? = null,
    val reportReference: String? = null,
    val defectDetail: String? = null,
    val photoRelativePath: String? = null,
    val noteCount: Int? = null,
    val attachmentCount: Int? = null,
    val followUpDate: String? = null,
    val followUpKind: String? = null,
    val followUpBasis: String? = null,
    val followUpBasisDate: String? = null,
    val lastActivityAt: String? = null,
    val reminderSnoozedUntil: String? = null,
    val reminderDismissedAt: String? = null,
    val cachedNotesJSON: String? = null,
    val cachedActionsJSON: String? = null,
    val cachedContactsJSON: String? = null,
    val cachedLinkedUpdatesJSON: String? = null,
    val cachedSourceUpdateJSON: String? = null,
    val cachedSourceUpdateItemTitle: String? = null,
    val cachedSourceUpdateItemDetail: String? = null,
    val cachedRelatedIssuesJSON: String? = null,
    val cachedActivityJSON: String? = null,
    val cachedFeedbackLinksJSON: String? = null,
    val cachedFeedbackSummaryJSON: String? = null,
    val cachedFeedbackHistoryJSON: String? = null,
    val cachedAttachmentsJSON: String? = null,
    val cachedPhotoPathsCSV: String? = null,
    val sourceUpdateLocalID: String? = null,
    val sourceUpdateItemID: String? = null,
    val remoteDraftID: String? = null,
    val draftSyncFingerprint: String? = null,
    val draftSyncedAt: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String,
    val collaborationJSON: String? = null,
    val collaborationRevision: String? = null
)
