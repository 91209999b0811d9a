package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A record copy sent to a person found in the directory (recipient_user_id) or by email.
 */
@Serializable
data class RecordCopySharePayload(
    @SerialName("record_type") val recordType: String,
    @SerialName("record_id") val recordId: String,
    @SerialName("recipient_user_id") val recipientUserId: String? = null,
    @SerialName("recipient_email") val recipientEmail: String? = null,
)
