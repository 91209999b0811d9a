package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * A piece of work filed under one or more responsibility periods. Older workspaces also kept
 * issues as records (kind "issue", with issueDue and issueReminder); the store moves those into
 * the issue list on load. Lists that older files may lack are nullable and read with orEmpty.
 */
@Serializable
data class WorkspaceRecord(
    val id: String = workspaceID(),
    val title: String,
    val detail: String = "",
    val people: String = "",
    val location: String? = null,
    val kind: String? = null,
    val periodIDs: List<String> = emptyList(),
    val completed: Boolean = false,
    val notes: List<WorkspaceNote> = emptyList(),
    val actions: List<WorkspaceAction> = emptyList(),
    val files: List<WorkspaceFile>? = null,
    val links: List<WorkspaceLink>? = null,
    val participants: List<WorkspacePerson>? = null,
    val relatedIssues: List<WorkspaceIssueLink>? = null,
    val issueDue: Double? = null,
    val issueReminder: Double? = null,
    val createdAt: Double? = null,
    val updatedAt: Double? = null,
)
