/*
 * Holds one discussion entry as a serializable value with an optional record link, text fields,
 * and due and reminder times, each with a default.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * Defaults are evaluated on each construction, so fields missing from decoded input get a fresh id
 * and times offset from the current workspaceNow() value.
 */
@Serializable
data class WorkspaceDiscussionCapture(
    val id: String = workspaceID(),
    val recordID: String? = null,
    val title: String = "",
    val summary: String = "",
    val hasDue: Boolean = false,
    val due: Double = workspaceNow() + 86_400.0,
    val hasReminder: Boolean = false,
    val reminder: Double = workspaceNow() + 3_600.0,
)
