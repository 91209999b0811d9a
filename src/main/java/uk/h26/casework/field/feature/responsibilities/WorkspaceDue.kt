/*
 * Plain value holding a due item's links, period ids, and optional due and reminder numbers.
 */
package uk.h26.casework.field.feature.responsibilities

data class WorkspaceDue(
    val id: String,
    val title: String,
    val recordID: String?,
    val issueID: String?,
    val actionID: String?,
    val periodIDs: List<String>,
    val due: Double?,
    val reminder: Double?,
    val isEvent: Boolean = false
)
