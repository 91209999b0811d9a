/*
 * Serializable reply holding a RemoteContact list and an ok flag; missing fields decode as false
 * and empty.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteContactsResponse(
    val ok: Boolean = false,
    val contacts: List<RemoteContact> = emptyList(),
)
