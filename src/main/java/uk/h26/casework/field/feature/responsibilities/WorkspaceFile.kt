/*
 * Serializable file record whose id defaults to workspaceID() when not supplied.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceFile(
    val id: String = workspaceID(),
    val name: String,
    val storedName: String
)
