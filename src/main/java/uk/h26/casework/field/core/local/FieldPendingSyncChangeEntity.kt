package uk.h26.casework.field.core.local

/**
 * One queued change for an account; recordJSON and sequence may be absent, for example on deletes.
 */
data class FieldPendingSyncChangeEntity(
    val id: String,
    val accountKey: String,
    val sequence: String? = null,
    val entityType: String,
    val entityID: String,
    val operation: String,
    val recordJSON: String? = null,
    val receivedAt: String
)
