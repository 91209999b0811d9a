/*
 * Groups photo IDs under one ID, which is a random UUID unless one is given.
 */
package uk.h26.casework.field

import java.util.UUID

internal data class PhotoImportDraftGroup(
    val id: String = UUID.randomUUID().toString(),
    val photoIDs: List<String>
)
