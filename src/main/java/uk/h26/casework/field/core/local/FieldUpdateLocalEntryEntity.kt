/*
 * Room entity for one local entry, keyed by id, with required body and timestamp strings.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The follow-up fields and the collaboration snapshot JSON are nullable and default to null, so an
 * entry can omit them.
 */
@Entity(tableName = "field_update_local_entries")
data class FieldUpdateLocalEntryEntity(
    @PrimaryKey val id: String,
    val updateLocalID: String,
    val body: String,
    val followUpDate: String? = null,
    val followUpKind: String? = null,
    val followUpBasis: String? = null,
    val followUpBasisDate: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val collaborationSnapshotJSON: String? = null,
)
