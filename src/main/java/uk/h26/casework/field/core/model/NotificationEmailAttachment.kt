package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A file that came with a forwarded email; included says whether it goes onto the record with it.
 */
@Serializable
data class NotificationEmailAttachment(
    val id: String,
    @SerialName("original_name") val originalName: String = "",
    @SerialName("stored_name") val storedName: String = "",
    val url: String = "",
    @SerialName("mime_type") val mimeType: String = "",
    val included: Boolean = true,
)
