/*
 * Holds a serializable snapshot of a responsibility workspace: areas, periods, records, optional
 * issue data, and sync markers such as server revision and digest.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a key is missing; the nullable
 * ones then stay null, not empty.
 */
@Serializable
data class ResponsibilityWorkspace(
    val version: Int = 4,
    val serverRevision: Int? = null,
    val syncedDigest: String? = null,
    val reviewExamplesSeeded: Boolean? = null,
    val areas: List<WorkspaceArea> = emptyList(),
    val periods: List<WorkspacePeriod> = emptyList(),
    val records: List<WorkspaceRecord> = emptyList(),
    val issues: List<WorkspaceIssue>? = null,
    val deletedIssueIDs: List<String>? = null,
    val issueCategories: List<String>? = null,
)
