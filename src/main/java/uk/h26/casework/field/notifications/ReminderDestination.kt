/*
 * Holds where a reminder leads: a kind and local id, with optional source and role.
 */
package uk.h26.casework.field.notifications

data class ReminderDestination(
    val kind: String,
    val localID: String,
    val sourceKind: String = "parent",
    val sourceID: String? = null,
    val roleID: String? = null,
)
