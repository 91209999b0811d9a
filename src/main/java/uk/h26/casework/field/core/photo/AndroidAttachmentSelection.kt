package uk.h26.casework.field.core.photo

/**
 * A file the user picked, already copied into the app's own storage, so localFilePath stays
 * readable after the picker's permission ends.
 */
data class AndroidAttachmentSelection(
    val localFilePath: String,
    val originalFilename: String,
    val mimeType: String,
    val sizeBytes: Long,
    val isImage: Boolean,
)
