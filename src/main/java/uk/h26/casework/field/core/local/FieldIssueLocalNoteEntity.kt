/*
 * Defines the Room row for a note stored on the device against an issue, linked by issueLocalID
 * and optionally to a parent note by remote or local ID.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Dates, timestamps and the optional collaboration snapshot are all plain string columns, so Room
 * stores each of them without a type converter.
 */
@Entity(tableName = "field_issue_local_notes")
data class FieldIssueLocalNoteEntity(
    @PrimaryKey val id: String,
    val issueLocalID: String,
    val parentRemoteNoteID: String? = null,
    val parentLocalNoteID: String? = null,
    val actionRemoteID: String? = null,
    val body: String,
    val waitingOn: String,
    val followUpDate: String? = null,
    val followUpKind: String? = null,
    val followUpBasis: String? = null,
    val followUpBasisDate: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val collaborationSnapshotJSON: String? = null
)
