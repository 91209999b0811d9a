/*
 * One server change that a pull held back because its record had unsent edits on this phone;
 * refreshFromServer applies it, per account, once those edits are gone.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "field_pending_sync_changes", indices = [Index("accountKey")])
data class FieldPendingSyncChangeEntity(
    @PrimaryKey val id: String,
    val accountKey: String,
    val sequence: String? = null,
    val entityType: String,
    val entityID: String,
    val operation: String,
    val recordJSON: String? = null,
    val receivedAt: String
)
