package uk.h26.casework.field

import java.time.LocalDate

/**
 * A reminder's due date kept together with the source it was taken from.
 */
internal data class EffectiveWorkQueueReminder(
    val dueDate: LocalDate,
    val source: WorkQueueReminderSource
)

/**
 * The reminder a follow-up date (of an issue, an update or one of their actions) gives once its
 * snooze and dismissal are applied: none once dismissed, else the later of the date and the snooze.
 * Dates come as days or timestamps; the day is what counts.
 */
internal fun effectiveWorkQueueReminder(followUpDate: String?, snoozedUntil: String?, dismissedAt: String?): EffectiveWorkQueueReminder? {
    if (!dismissedAt.isNullOrBlank()) return null
    val due = reminderDay(followUpDate) ?: return null
    val snoozed = reminderDay(snoozedUntil)
    return EffectiveWorkQueueReminder(if (snoozed != null && snoozed > due) snoozed else due, WorkQueueReminderSource.Manual)
}

private fun reminderDay(text: String?): LocalDate? = text?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
