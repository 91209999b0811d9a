package uk.h26.casework.field.core.local

/**
 * A local note attached to an update by updateLocalID; follow-up fields are all optional and
 * default to null.
 */
data class FieldUpdateLocalEntryEntity(
    val id: String,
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
