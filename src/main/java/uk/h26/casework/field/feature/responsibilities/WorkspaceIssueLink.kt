package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * An existing issue related to a record; only its id and title are kept, nothing is copied.
 */
@Serializable
data class WorkspaceIssueLink(
    val id: String,
    val title: String,
)
