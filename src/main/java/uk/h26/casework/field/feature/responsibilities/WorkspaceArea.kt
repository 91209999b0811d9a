/*
 * Serializable record of a workspace area: a title, an archived flag and optional role details.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceArea(
    val id: String = workspaceID(),
    val title: String,
    val archived: Boolean = false,
    val roleAssignmentID: String? = null,
    val roleLabel: String? = null,
    val reviewExample: Boolean? = null,
)
