/*
 * Serializable record of one casework issue, with its notes, tasks, files and follow-up fields,
 * plus derived read-only properties for completion and a display label for its category.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * Omitted constructor arguments fall back to defaults, so the ID and both timestamps come from
 * fresh workspaceID() and workspaceNow() calls for each such construction.
 */
@Serializable
data class WorkspaceIssue(
    val id: String = workspaceID(),
    val title: String,
    val summary: String = "",
    val category: String = "",
    val sensitive: Boolean = false,
    val location: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val followUpDate: Double? = null,
    val reminder: Double? = null,
    val status: String = "open",
    val periodIDs: List<String> = emptyList(),
    val sourceRecordID: String? = null,
    val sourceActionID: String? = null,
    val notes: List<WorkspaceNote> = emptyList(),
    val tasks: List<WorkspaceTask> = emptyList(),
    val files: List<WorkspaceFile> = emptyList(),
    val createdAt: Double = workspaceNow(),
    val updatedAt: Double = workspaceNow(),
    val revision: Int = 1,
    val archived: Boolean = false,
    val legacyRecord: WorkspaceRecord? = null
, val discussionPeople: List<WorkspaceDiscussionPerson>? = null) {
    /**
     * Case-sensitive exact match, so the default "open" and any other status read as not
     * completed.
     */
    val completed: Boolean get() = status == "resolved"

    /**
     * Recomputed on every read; known codes get fixed text, an empty code gives "Uncategorised",
     * and any unknown code such as "flooding" is shown unchanged.
     */
    val categoryLabel: String
        get() = when (category) {
            "road_surface" -> "Road surface issue"
            "pothole" -> "Pothole"
            "drain_gully" -> "Drain or gully issue"
            "street_lighting" -> "Street lighting issue"
            "pavement_defect" -> "Pavement or footpath defect"
            "layby_surface" -> "Lay-by surface issue"
            "loose_stones" -> "Loose or broken stones"
            "sign_marking" -> "Road sign or marking issue"
            "other_highways" -> "Other highways defect"
            "issue" -> "Standard issue"
            "" -> "Uncategorised"
            else -> category
        }
}
