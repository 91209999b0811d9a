/*
 * Defines a Room table row for a notebook entry keyed by a string localID, with a title, body,
 * optional sectionsJSON text, an area-impact flag that defaults to false, and string timestamps
 * and sync state.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "field_notebook_records")
data class FieldNotebookEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
    val hasAreaImpact: Boolean = false,
    val sectionsJSON: String? = null,
    val title: String,
    val body: String,
    val createdAt: String,
    val updatedAt: String,
    val syncState: String,
)
