package uk.h26.casework.field.core.network

/**
 * One file part of a multipart upload: the form field it goes under, the name the service stores
 * it as, and its content type and bytes.
 */
class MultipartFile(
    val fieldName: String,
    val filename: String,
    val mimeType: String,
    val bytes: ByteArray,
)
