package uk.h26.casework.field.core.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "field_responsibility_action_records")
data class FieldResponsibilityActionEntity(
    @PrimaryKey val localID: String,
    val remoteID: String? = null,
    val clientSyncID: String? = null,
    val responsibilityLocalID: String,
    val scopeRemoteID: String,
    val linkedUpdateRemoteID: String? = null,
    val title: String,
    val dueDate: String? = null,
    val status: String = "todo",
    val waitingOn: String? = null,
    val syncState: String
)
