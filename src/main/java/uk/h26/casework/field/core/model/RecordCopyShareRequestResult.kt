/*
 * Holds one serialized request: its record's type and id, reference, title, status and a nested
 * recipient.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to empty strings or
 * RecordCopyShareRecipient().
 */
@Serializable
data class RecordCopyShareRequestResult(
    val id: String = "",
    @SerialName("record_type") val recordType: String = "",
    @SerialName("record_id") val recordId: String = "",
    val reference: String = "",
    val title: String = "",
    val status: String = "",
    val recipient: RecordCopyShareRecipient = RecordCopyShareRecipient(),
)
