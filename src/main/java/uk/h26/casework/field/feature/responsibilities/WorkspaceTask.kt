package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * An action inside an issue. A reminder is only valid with a due date on or after it.
 */
@Serializable
data class WorkspaceTask(
    val id: String = workspaceID(),
    val title: String,
    val detail: String = "",
    val owner: String = "",
    val waitingOn: String = "",
    val due: Double? = null,
    val reminder: Double? = null,
    val completed: Boolean = false,
)
