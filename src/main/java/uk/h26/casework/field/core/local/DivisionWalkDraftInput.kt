/*
 * Carries a division walk draft, where only parish, road, date and section IDs lack defaults.
 */
package uk.h26.casework.field.core.local

data class DivisionWalkDraftInput(
    val parishID: String,
    val parishName: String,
    val roadName: String,
    val walkedOn: String,
    val roadSectionIDs: List<String>,
    val notes: String = "",
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val manualMiles: Double? = null,
    val coverageNote: String = "",
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
)
