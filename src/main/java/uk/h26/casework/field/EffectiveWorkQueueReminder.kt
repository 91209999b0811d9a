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
 * The reminder the queue goes by: none once dismissed or without a follow-up date, and a snooze
 * past the follow-up date puts it off until then. A follow-up the service set itself (kind "auto")
 * is an Auto reminder that asks for review; any other was set by hand.
 */
internal fun effectiveWorkQueueReminder(
    followUpDate: String?,
    followUpKind: String?,
    snoozedUntil: String?,
    dismissedAt: String?,
): EffectiveWorkQueueReminder? {
    if (!dismissedAt.isNullOrBlank()) return null
    val due = queueDate(followUpDate) ?: return null
    val snooze = queueDate(snoozedUntil)
    val source = if (followUpKind == "auto") WorkQueueReminderSource.Auto else WorkQueueReminderSource.Manual
    return EffectiveWorkQueueReminder(if (snooze != null && snooze.isAfter(due)) snooze else due, source)
}
