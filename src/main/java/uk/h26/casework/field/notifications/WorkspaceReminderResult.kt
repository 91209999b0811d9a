/*
 * Carries a scheduled count, zero by default, and an optional error message.
 */
package uk.h26.casework.field.notifications

data class WorkspaceReminderResult(
    val scheduledCount: Int = 0,
    val error: String? = null,
)
