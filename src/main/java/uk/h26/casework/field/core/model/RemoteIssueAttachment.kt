package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A file kept on a record (an issue, a note, an entry or an action update). The url is where the
 * service serves the file to the signed-in user; every field defaults, so a sparse answer decodes.
 */
@Serializable
data class RemoteIssueAttachment(
    val id: String = "",
    @SerialName("original_name") val originalName: String = "",
    @SerialName("mime_type") val mimeType: String = "",
    @SerialName("size_bytes") val sizeBytes: Long = 0,
    @SerialName("is_image") val isImage: Boolean = false,
    val url: String = "",
    @SerialName("created_at") val createdAt: String? = null,
)
