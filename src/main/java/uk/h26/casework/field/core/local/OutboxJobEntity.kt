/*
 * Room row in the outbox_jobs table, keyed by id, holding a job kind and its JSON payload.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "outbox_jobs")
data class OutboxJobEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val payloadJSON: String,
    val createdAt: String,
    val lastError: String? = null,
    val attemptCount: Int = 0,
    val collaborationSnapshotJSON: String? = null
)
