/*
 * Serializable draft holding a WorkspaceIssue plus an optional expectedRevision and sourceAction,
 * both null by default.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceIssueDraft(
    val issue: WorkspaceIssue,
    val expectedRevision: Int? = null,
    val sourceAction: WorkspaceAction? = null
)
