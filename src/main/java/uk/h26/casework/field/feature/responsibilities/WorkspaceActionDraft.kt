/*
 * Wraps a WorkspaceAction with an optional baseUpdatedAt number so both serialize together.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceActionDraft(
    val value: WorkspaceAction,
    val baseUpdatedAt: Double? = null,
)
