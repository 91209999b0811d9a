/*
 * Groups a draft title with its sections; both creator role fields default to null.
 */
package uk.h26.casework.field.core.local

data class NotebookDraftInput(
    val title: String,
    val sections: List<NotebookSectionInput>,
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null
)
