package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Who a record copy was sent to, as the sender may see them (never their email).
 */
@Serializable
data class RecordCopyShareRecipient(
    @SerialName("display_name") val displayName: String = "",
)
