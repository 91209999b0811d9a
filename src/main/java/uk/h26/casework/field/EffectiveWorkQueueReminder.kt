package uk.h26.casework.field

import java.time.LocalDate

/**
 * A reminder's due date kept together with the source it was taken from.
 */
internal data class EffectiveWorkQueueReminder(
    val dueDate: LocalDate,
    val source: WorkQueueReminderSource
)
