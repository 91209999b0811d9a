/*
 * Returns the first non-blank, distinct path that `available` accepts (by default, an existing
 * regular file), trying primary before the pipe-separated cached entries, or null if none
 * qualifies.
 */
package uk.h26.casework.field

import java.io.File

internal fun activityThumbnailPath(
    primary: String?,
    cached: String?,
    available: (String) -> Boolean = { File(it).isFile }
): String? = (listOfNotNull(primary) + cached.orEmpty().split("|"))
    .asSequence()
    .filter { it.isNotBlank() }
    .distinct()
    .firstOrNull(available)
