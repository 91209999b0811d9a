/*
 * Room entity holding sync progress, one row per accountKey primary key; cursors, phase and
 * timestamps are nullable, and bootstrapOffset starts at zero.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are stored in the field_sync_checkpoints table.
 */
@Entity(tableName = "field_sync_checkpoints")
data class FieldSyncCheckpointEntity(
    @PrimaryKey val accountKey: String,
    val cursor: String? = null,
    val bootstrapCursor: String? = null,
    val bootstrapPhase: String? = null,
    val bootstrapOffset: Int = 0,
    val bootstrapStartedAt: String? = null,
    val lastSuccessfulPullAt: String? = null,
    val lastFullReconciliationReason: String? = null,
)
