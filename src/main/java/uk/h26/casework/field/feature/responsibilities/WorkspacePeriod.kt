/*
 * Serializable titled period tied to an area ID; each construction without an id calls
 * workspaceID() again.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspacePeriod(
    val id: String = workspaceID(),
    val areaID: String,
    val title: String,
    val ongoing: Boolean = false,
)
