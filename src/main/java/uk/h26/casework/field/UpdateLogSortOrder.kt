/*
 * Gives four orderings for field update records, each with a label and a comparator over update or
 * creation time.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldUpdateEntity

internal enum class UpdateLogSortOrder(
    val label: String
) {
    LatestActivity(
        label = "Latest activity"
    ),
    OldestActivity(
        label = "Oldest activity"
    ),
    NewestFirst(
        label = "Newest first"
    ),
    OldestFirst(
        label = "Oldest first"
    );

    /**
     * A new comparator is built on each read, and descending orders compare right to left, so
     * updatedAt 200 sorts before 100.
     */
    val comparator: Comparator<FieldUpdateEntity>
        get() = Comparator { left, right ->
            when (this) {
                LatestActivity -> right.updatedAt.compareTo(left.updatedAt)
                OldestActivity -> left.updatedAt.compareTo(right.updatedAt)
                NewestFirst -> right.createdAt.compareTo(left.createdAt)
                OldestFirst -> left.createdAt.compareTo(right.createdAt)
            }
        }
}
