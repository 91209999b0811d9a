/*
 * Stores each walk record as one Room row, keyed by a locally set localID, so a row can be saved
 * while remoteID is still null.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every property is a column; the defaults apply only when Kotlin code builds a record, and
 * localID, roadName, walkedOn, createdAt, updatedAt and syncState must always be given. Timestamps
 * are plain strings, so sorting by them follows their text form.
 */
@Entity(tableName = "field_division_walk_records")
data class FieldDivisionWalkEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val parishID: String? = null,
    val parishName: String = "",
    val roadName: String,
    val walkedOn: String,
    val notes: String = "",
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val roadSectionIDsCSV: String = "",
    val manualMiles: Double? = null,
    val coveredMeters: Double? = null,
    val coverageNote: String = "",
    val monthsSinceWalked: Int? = null,
    val status: String = "",
    val createdAt: String,
    val updatedAt: String,
    val syncState: String
)
