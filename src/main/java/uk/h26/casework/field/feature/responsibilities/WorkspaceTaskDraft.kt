package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * Only value is required; expectedRevision is the issue revision the task was opened at and stays
 * null for a task not yet tied to a saved revision.
 */
@Serializable
data class WorkspaceTaskDraft(
    val value: WorkspaceTask,
    val expectedRevision: Int? = null,
)
