/*
 * Serializable draft whose defaults give a fresh random UUID, the type note and empty text.
 */
package uk.h26.casework.field

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
internal data class MeetingAgendaPrepDraft(
    val id: String = UUID.randomUUID().toString(),
    val entryType: String = "note",
    val text: String = "",
)
