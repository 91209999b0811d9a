/*
 * Decides whether an activity belongs in a log view, either by the age of its latest timestamp or
 * by an exact match on its visibility string.
 */
package uk.h26.casework.field

import java.time.LocalDate
import uk.h26.casework.field.core.local.FieldUpdateEntity

internal enum class ActivityLogViewFilter(val label: String) { Recent("Recent"), All("All"), Internal("Working note"), Restricted("Sensitive"), Public("Use in reports") }

/** Recent is the last 30 days' activity; the other three are the activity's visibility. */
internal fun ActivityLogViewFilter.matches(activity: FieldUpdateEntity, today: LocalDate): Boolean = when (this) {
    // The cutoff is strict: an activity exactly 30 days old is not before it, so it matches. A
    // null date gives null, which is not false, so the activity is excluded.
    ActivityLogViewFilter.Recent -> queueDate(activity.lastActivityAt ?: activity.updatedAt)?.isBefore(today.minusDays(30)) == false
    ActivityLogViewFilter.All -> true
    ActivityLogViewFilter.Internal -> activity.visibility == "internal"
    ActivityLogViewFilter.Restricted -> activity.visibility == "restricted"
    ActivityLogViewFilter.Public -> activity.visibility == "public"
}
