package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The record a shared copy became (or is), which the app looks up by its server id.
 */
@Serializable
data class RecordCopyShareResult(
    @SerialName("record_type") val recordType: String,
    @SerialName("record_id") val recordId: String,
    val reference: String = "",
)
