/*
 * Decoded notices payload: absent keys become false, zero or an empty list, and the JSON key
 * unread_count fills unreadCount.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharedRecordNoticesResponse(
    val ok: Boolean = false,
    @SerialName("unread_count") val unreadCount: Int = 0,
    val notices: List<SharedRecordNotice> = emptyList(),
)
