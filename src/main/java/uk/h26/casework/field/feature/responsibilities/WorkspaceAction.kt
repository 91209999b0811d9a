/*
 * Holds one serializable action or event and reports the first rule it breaks, or null when it
 * passes.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceAction(
    val id: String = workspaceID(),
    val title: String,
    val due: Double? = null,
    val waitingOn: String = "",
        val done: Boolean = false,
    val kind: String? = null,
    val owner: String? = null,
    val reminder: Double? = null,
    val issueRecordID: String? = null,
    val caseworkIssueID: String? = null,
) {
    val hasLinkedIssue: Boolean
        get() = issueRecordID != null || caseworkIssueID != null

    val isEvent: Boolean
        get() = kind == "event"

    /**
     * Checks run in order, so a blank title hides any date problem.
     */
    fun validation(): String? = when {
        title.isBlank() -> "Give each action or event a title."
        isEvent && due == null -> "Choose a date for the event."
        // A reminder needs a due date no earlier than itself: reminder 5.0 with due 3.0 fails, due
        // 5.0 passes.
        reminder != null && (due == null || reminder > due) -> "Set a date on or after its reminder."
        else -> null
    }
}
