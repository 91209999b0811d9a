/*
 * Turns workspace due items into a bounded, time-ordered list of future reminder plans, and checks
 * whether a scheduled reminder still matches the active lease. workspaceReminderMillis converts an
 * offset in seconds to epoch milliseconds. workspaceReminderPlans uses it to filter and sort the
 * items.
 */
package uk.h26.casework.field.notifications

import uk.h26.casework.field.feature.responsibilities.WorkspaceDue

data class WorkspaceReminderPlan(
    val itemID: String,
    val atMillis: Long,
    val recordID: String?,
    val issueID: String?,
    val actionID: String?,
    val roleID: String,
)

fun workspaceReminderMillis(value: Double?): Long? {
    if (value == null || !value.isFinite()) return null
    /**
     * Adds 978,307,200 seconds before scaling, so 0.0 becomes 978,307,200,000 ms, while
     * -978,307,200.0 becomes 0 and the next check rejects it.
     */
    val millis = (value + 978_307_200.0) * 1000.0
    return millis.takeIf { it.isFinite() && it > 0.0 && it < Long.MAX_VALUE.toDouble() }?.toLong()
}

fun workspaceReminderPlans(
    items: List<WorkspaceDue>,
    allowedRoleIDs: Set<String>,
    roleForPeriods: (List<String>) -> String?,
    nowMillis: Long,
    maximum: Int = 60,
): List<WorkspaceReminderPlan> = items
    .mapNotNull { item ->
        val at = workspaceReminderMillis(item.reminder) ?: return@mapNotNull null
        val role = roleForPeriods(item.periodIDs) ?: return@mapNotNull null
        // Drops items that are already due, have a role outside the allowed set, or have a blank
        // id.
        if (at <= nowMillis || role !in allowedRoleIDs || item.id.isBlank()) return@mapNotNull null
        // A plan must point to at least a record or an issue.
        if (item.recordID.isNullOrBlank() && item.issueID.isNullOrBlank()) return@mapNotNull null
        WorkspaceReminderPlan(
            itemID = item.id,
            atMillis = at,
            recordID = item.recordID,
            issueID = item.issueID,
            actionID = item.actionID,
            roleID = role,
        )
    }
    .sortedWith(compareBy<WorkspaceReminderPlan> { it.atMillis }.thenBy { it.itemID })
    .distinctBy { it.itemID }
    .take(maximum.coerceAtLeast(0))

/**
 * True only when the reminder is allowed, the active scope is non-blank and equals the scheduled
 * one, the generations match, and the role is non-blank and currently active.
 */
fun workspaceReminderLeaseMatches(
    activeScope: String?,
    scheduledScope: String?,
    activeGeneration: Long,
    scheduledGeneration: Long,
    allowed: Boolean,
    roleID: String?,
    activeRoleIDs: Set<String>,
): Boolean = allowed &&
    !activeScope.isNullOrBlank() &&
    activeScope == scheduledScope &&
    activeGeneration == scheduledGeneration &&
    !roleID.isNullOrBlank() &&
    roleID in activeRoleIDs
