package uk.h26.casework.field.core.local

/**
 * Local notebook row; sectionsJSON is optional raw JSON text, and remoteID stays null until set.
 */
data class FieldNotebookEntity(
    val localID: String,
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
