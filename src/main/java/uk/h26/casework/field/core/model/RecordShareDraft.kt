/*
 * Models a serializable record-share draft, with every field defaulting to empty, false or zero.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields absent when decoding take these defaults, and the SerialName fields use snake_case keys.
 */
@Serializable
data class RecordShareDraft(
    val subject: String = "",
    val body: String = "",
    @SerialName("privacy_warnings") val privacyWarnings: List<String> = emptyList(),
    @SerialName("has_sensitive_content") val hasSensitiveContent: Boolean = false,
    @SerialName("attachment_count") val attachmentCount: Int = 0,
    @SerialName("photo_count") val photoCount: Int = 0,
)
