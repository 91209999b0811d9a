/*
 * Room entity for a timestamped entry under a responsibility and a scope, keyed by a local ID.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entries default to type "update" with an empty body, and remoteID defaults to null.
 */
@Entity(tableName = "field_responsibility_update_records")
data class FieldResponsibilityUpdateEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val responsibilityLocalID: String,
    val scopeRemoteID: String,
    val updateType: String = "update",
    val title: String,
    val body: String = "",
    val occurredAt: String,
    val syncState: String,
)
