package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldUpdateEntity

/**
 * Labels are display text; declaration order sets entries order, with All last.
 */
internal enum class ActivityLogListFilter(val label: String) { Active("Active"), Waiting("Waiting"), Completed("Completed"), All("All") }

/** By the activity's tasks: completed once it has tasks and all are done, waiting while one waits. */
internal fun ActivityLogListFilter.matches(activity: FieldUpdateEntity): Boolean {
    val tasks = updateItems(activity)
    val completed = tasks.isNotEmpty() && tasks.all { it.status == "done" || it.completedAt != null }
    return when (this) {
        ActivityLogListFilter.Active -> !completed
        ActivityLogListFilter.Waiting -> tasks.any { it.status == "waiting" }
        ActivityLogListFilter.Completed -> completed
        ActivityLogListFilter.All -> true
    }
}
