/*
 * A responsibility row keyed by localID. remoteID is set when its create is answered, and
 * refreshResponsibilities matches rows by remoteID or by a localID equal to the client sync ID;
 * the summary defaults to empty.
 */
package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "field_responsibility_records")
data class FieldResponsibilityEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val createdRoleAssignmentID: String? = null,
    val title: String,
    val responsibilityType: String,
    val summary: String = "",
    val cachedActionsJSON: String? = null,
    val cachedKeyDatesJSON: String? = null,
    val cachedScopesJSON: String? = null,
    val updatedAt: String,
    val syncState: String
)
