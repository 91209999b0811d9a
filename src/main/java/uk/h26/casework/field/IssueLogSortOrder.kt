/*
 * The sort choices for the issue log, each with a user-facing label and a comparator over stored
 * issues.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldIssueEntity

internal enum class IssueLogSortOrder(
    val label: String,
) {
    LatestActivity("Latest activity"),
    OldestActivity("Oldest activity"),
    NewestFirst("Newest first"),
    OldestFirst("Oldest first"),
    ;

    /**
     * A new comparator is built on each read. Swapping the arguments gives the descending orders,
     * and equal timestamps compare as 0.
     */
    val comparator: Comparator<FieldIssueEntity>
        get() = Comparator { first, second ->
            when (this) {
                // Descending: with updatedAt 100 for first and 200 for second, the result is
                // positive, so the issue updated later sorts first.
                LatestActivity -> second.updatedAt.compareTo(first.updatedAt)

                OldestActivity -> first.updatedAt.compareTo(second.updatedAt)

                NewestFirst -> second.createdAt.compareTo(first.createdAt)

                OldestFirst -> first.createdAt.compareTo(second.createdAt)
            }
        }
}
