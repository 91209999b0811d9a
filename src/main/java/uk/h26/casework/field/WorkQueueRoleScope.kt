/*
 * Chooses whether the queue shows only the active role's items or every role's.
 */
package uk.h26.casework.field

internal enum class WorkQueueRoleScope(val label: String, val shortLabel: String) {
    Current("Current role", "Current"),
    All("All roles", "All"),
}
