package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * A dated update on a record or issue. A caller may pass its own id so that a retried save can
 * recognise a note it already added.
 */
@Serializable
data class WorkspaceNote(
    val id: String = workspaceID(),
    val text: String,
    val createdAt: Double = workspaceNow(),
)
