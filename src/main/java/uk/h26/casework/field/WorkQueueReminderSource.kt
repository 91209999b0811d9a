/*
 * Marks a reminder's origin; a due Auto one is queued as AutoReminder.
 */
package uk.h26.casework.field

internal enum class WorkQueueReminderSource {
    Manual,
    Auto,
}
