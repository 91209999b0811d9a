/*
 * Holds one field issue as a flat, serializable record: identity, parish, content, location,
 * reminder state, cached related data as raw strings, and sync state.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, decoding fails on a missing key for any non-null property without a
 * default, such as localID, title or createdAt, while absent optional keys take their defaults.
 * New records start with status Open and syncState Queued, stored as raw string values. Timestamps
 * and cached data stay plain strings that this class never parses.
 */
@Serializable
data class FieldIssueRecord(
    val localID: String,
    val remoteID: String? = null,
    val parishID: String,
    val parishName: String,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val category: String,
    val title: String,
    val summary: String,
    val locationText: String,
    val status: String = IssueRecordStatus.Open.rawValue,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val clarifier: String? = null,
    val reportReference: String? = null,
    val defectDetail: String? = null,
    val photoRelativePath: String? = null,
    val noteCount: Int? = null,
    val attachmentCount: Int? = null,
    val followUpDate: String? = null,
    val lastActivityAt: String? = null,
    val reminderSnoozedUntil: String? = null,
    val reminderDismissedAt: String? = null,
    val cachedNotesJSON: String? = null,
    val cachedActionsJSON: String? = null,
    val cachedContactsJSON: String? = null,
    val cachedLinkedUpdatesJSON: String? = null,
    val cachedRelatedIssuesJSON: String? = null,
    val cachedPhotoPathsCSV: String? = null,
    val sourceUpdateLocalID: String? = null,
    val sourceUpdateItemID: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String = SyncState.Queued.rawValue,
)
