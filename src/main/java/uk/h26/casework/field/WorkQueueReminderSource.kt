package uk.h26.casework.field

private enum class WorkQueueReminderSource {
    Manual,
    Auto,
}
