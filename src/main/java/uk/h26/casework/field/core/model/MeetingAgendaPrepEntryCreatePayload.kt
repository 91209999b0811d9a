/*
 * Pairs an entry type with its text for kotlinx serialization, with entryType stored under the key
 * entry_type.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class MeetingAgendaPrepEntryCreatePayload(
    @SerialName("entry_type") val entryType: String,
    val text: String
)
