/*
 * Room entity for a dated item linked to a responsibility by its local ID and to a scope by its
 * remote ID.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Dates and reminder lead days are stored as plain strings, and new rows default to "once" and
 * "7".
 */
@Entity(tableName = "field_responsibility_key_date_records")
data class FieldResponsibilityKeyDateEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val responsibilityLocalID: String,
    val scopeRemoteID: String,
    val title: String,
    val dueDate: String,
    val recurrence: String = "once",
    val reminderLeadDaysCSV: String = "7",
    val completedAt: String? = null,
    val syncState: String,
)
