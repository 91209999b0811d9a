package uk.h26.casework.field.core.local

data class FieldResponsibilityActionEntity(
    val localID: String,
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
