/*
 * Plain value describing one local file to draft as an attachment; unlike its neighbours, it is
 * not serializable.
 */
package uk.h26.casework.field.core.local

data class ResponsibilityAttachmentDraftInput(
    val localFilePath: String,
    val originalFilename: String,
    val mimeType: String,
    val sizeBytes: Long,
    val isImage: Boolean,
)
