package uk.h26.casework.field.core.network

/**
 * An attachment fetched from the service as raw bytes, with the file name to save or open it under.
 */
class RecordAttachmentDownload(
    val filename: String,
    val bytes: ByteArray,
)
