/*
 * Holds one field update as a flat, serializable record. It has required identity, text, area,
 * visibility, source and timestamp strings, plus many optional reporter, contact, linked-issue,
 * photo, reminder and cached-JSON fields that mostly default to null. Sync state is kept as a raw
 * string that starts as SyncState.Queued's rawValue. The areaNames getter rebuilds its list from
 * areaNamesCSV on every read, so "North||East" yields ["North", "East"] and an empty string yields
 * an empty list.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, absent optional fields take their declared defaults, but a missing required field
 * such as localID or createdAt makes decoding fail. areaNames has no backing field, so it is never
 * serialized.
 */
@Serializable
data class FieldUpdateRecord(
    val localID: String,
    val remoteID: String? = null,
    val recordKind: String? = null,
    val summary: String,
    val notes: String,
    val areaScope: String,
    val areaNamesCSV: String,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val visibility: String,
    val source: String,
    val sourceDetail: String,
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
    val lastActivityAt: String? = null,
    val reminderSnoozedUntil: String? = null,
    val reminderDismissedAt: String? = null,
    val cachedEntriesJSON: String? = null,
    val itemsJSON: String? = null,
    val cachedLinkedIssuesJSON: String? = null,
    val cachedLinkedContactsJSON: String? = null,
    val cachedPhotoPathsCSV: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String = SyncState.Queued.rawValue,
) {
    // Area names are stored pipe-separated; empty entries are skipped.
    val areaNames: List<String>
        get() = areaNamesCSV.split("|").filter { it.isNotEmpty() }
}
