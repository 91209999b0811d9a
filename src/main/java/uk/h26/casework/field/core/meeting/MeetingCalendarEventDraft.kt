/*
 * Calendar event values, with start and end as epoch milliseconds and an all-day flag.
 */
package uk.h26.casework.field.core.meeting

data class MeetingCalendarEventDraft(
    val title: String,
    val location: String,
    val notes: String,
    val startMillis: Long,
    val endMillis: Long,
    val isAllDay: Boolean
)
