/*
 * Invitation to collaborate on a record, serialized as JSON with snake_case keys, identifying the
 * record by type and id and the recipient by email or user id.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only recipientUserId has a default, so constructors may omit it while recipientEmail, though
 * nullable, must always be passed.
 */
@Serializable
data class CollaborationInvitation(
    @SerialName("record_type") val recordType: String,
    @SerialName("record_id") val recordID: String,
    @SerialName("recipient_email") val recipientEmail: String?,
    @SerialName("privacy_confirmed") val privacyConfirmed: Boolean,
    @SerialName("recipient_user_id") val recipientUserId: String? = null
)
