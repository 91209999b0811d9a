package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A file that came with an imported email.
 */
@Serializable
data class EmailImportDraftAttachment(
    val id: String,
    @SerialName("original_name") val originalName: String = "",
    @SerialName("mime_type") val mimeType: String = "",
)
