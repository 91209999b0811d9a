/*
 * Decoded agenda-prep item: id is required, while absent entry_type and text decode as empty
 * strings.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteMeetingAgendaPrepEntry(
    val id: String,
    @SerialName("entry_type") val entryType: String = "",
    val text: String = "",
)
