/*
 * Room entity for one row of the table field_update_records, describing a field update with its
 * text, area scope, reporter and contact details, follow-up and reminder fields, and sync state.
 * Every column holds a flat value, so lists and nested data are kept as CSV strings or JSON
 * strings, and all timestamps and dates are plain strings.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "field_update_records")
data class FieldUpdateEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val recordKind: String? = null,
    val summary: String,
    val notes: String,
    val areaScope: String,
    val areaNamesCSV: String,
    val areaParishIDsCSV: String = "",
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val visibility: String,
    val source: String,
    val sourceDetail: String,
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val caseworkReference: String? = null,
    val referenceNumber: String? = null,
    val residentStatus: String? = null,
    val reporterName: String? = null,
    val reporterEmail: String? = null,
    val reporterPhone: String? = null,
    val reporterAddress: String? = null,
    val reporterPreferredMethod: String? = null,
    val reporterConsent: Boolean? = null,
    val contactRemoteID: String? = null,
    val contactName: String? = null,
    val contactOrganisation: String? = null,
    val contactEmail: String? = null,
    val contactPhone: String? = null,
    val contactAddress: String? = null,
    val contactPreferredMethod: String? = null,
    val contactConsent: Boolean? = null,
    val wantsFeedback: Boolean? = false,
    val publicSummary: String? = null,
    val linkedIssueRemoteID: String? = null,
    val linkedIssueSummary: String? = null,
    val photoRelativePath: String? = null,
    val entryCount: Int? = null,
    val hasPhoto: Boolean? = null,
    val followUpDate: String? = null,
    val followUpKind: String? = null,
    val followUpBasis: String? = null,
    val followUpBasisDate: String? = null,
    val lastActivityAt: String? = null,
    val reminderSnoozedUntil: String? = null,
    val reminderDismissedAt: String? = null,
    val cachedEntriesJSON: String? = null,
    val cachedActivityJSON: String? = null,
    val itemsJSON: String? = null,
    val cachedLinkedIssuesJSON: String? = null,
    val cachedLinkedContactsJSON: String? = null,
    val cachedAttachmentsJSON: String? = null,
    val cachedPhotoPathsCSV: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String,
    val collaborationJSON: String? = null,
    val collaborationRevision: String? = null,
)
