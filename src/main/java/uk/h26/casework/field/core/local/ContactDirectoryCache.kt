/*
 * Holds the cached remote contacts and a bootstrap flag, which default to empty and false.
 */
package uk.h26.casework.field.core.local

import uk.h26.casework.field.core.model.RemoteContact

data class ContactDirectoryCache(
    val contacts: List<RemoteContact> = emptyList(),
    val bootstrapCompleted: Boolean = false,
)
