/*
 * Plain value class grouping the inputs for a highways draft; it is not a Room entity.
 */
package uk.h26.casework.field.core.local

/**
 * externalReference has no default and must be passed even when null, while the trailing fields
 * may be omitted.
 */
data class HighwaysDraftInput(
    val parishID: String,
    val parishName: String,
    val issueType: String,
    val locationText: String,
    val clarifier: String,
    val defectDetail: String,
    val externalReference: String?,
    val photoRelativePath: String,
    val createdRoleAssignmentID: String? = null,
    val followUpDate: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
