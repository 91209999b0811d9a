/*
 * Defines a Room table row for one attachment change, holding file metadata, optional local and
 * remote parent and attachment IDs, and string-typed operation, sync state and timestamps, keyed
 * by a string id.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The two indices let lookups filtered by rootLocalRecordID or localParentID avoid scanning the
 * whole table.
 */
@Entity(tableName = "field_attachment_mutations", indices = [Index("rootLocalRecordID"), Index("localParentID")])
data class FieldAttachmentMutationEntity(
    @PrimaryKey val id: String,
    val rootLocalRecordID: String,
    val parentKind: String,
    val localParentID: String? = null,
    val remoteParentID: String? = null,
    val contextRemoteID: String? = null,
    val remoteAttachmentID: String? = null,
    val localFilePath: String? = null,
    val previewPhotoPath: String? = null,
    val originalFilename: String,
    val mimeType: String,
    val sizeBytes: Long,
    val isImage: Boolean,
    val operation: String,
    val syncState: String,
    val lastError: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val collaborationSnapshotJSON: String? = null,
)
