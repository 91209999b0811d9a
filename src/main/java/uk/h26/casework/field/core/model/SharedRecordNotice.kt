package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A record copy someone shared with this account: accepted into one of its roles (canAccept), or, once accepted, opened (canOpen).
 */
@Serializable
data class SharedRecordNotice(
    val id: String,
    val kind: String = "",
    val title: String = "",
    val body: String = "",
    @SerialName("can_accept") val canAccept: Boolean = false,
    @SerialName("can_open") val canOpen: Boolean = false,
    @SerialName("record_type") val recordType: String = "",
    @SerialName("record_id") val recordId: String = "",
    val reference: String = "",
)
