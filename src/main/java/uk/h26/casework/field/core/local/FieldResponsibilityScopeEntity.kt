/*
 * Room entity for a scope under a responsibility, keyed by a local ID, with optional remote,
 * client sync and parent remote IDs.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Status defaults to "active", while updatedAt and syncState have no defaults and must always be
 * supplied.
 */
@Entity(tableName = "field_responsibility_scope_records")
data class FieldResponsibilityScopeEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val responsibilityLocalID: String,
    val parentRemoteID: String? = null,
    val title: String,
    val scopeType: String,
    val status: String = "active",
    val civicYear: String? = null,
    val summary: String? = null,
    val updatedAt: String,
    val syncState: String,
)
