/*
 * Carries the fields for a new responsibility draft; only title and type must be given.
 */
package uk.h26.casework.field.core.local

data class ResponsibilityDraftInput(
    val title: String,
    val type: String,
    val summary: String = "",
    val createdRoleAssignmentID: String? = null,
)
