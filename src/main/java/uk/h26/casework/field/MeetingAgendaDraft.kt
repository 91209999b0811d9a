/*
 * Holds one meeting agenda item as editable draft state that can be serialized.
 */
package uk.h26.casework.field

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * All fields have defaults, so an empty constructor gives a not_started draft with a fresh random
 * UUID id.
 */
@Serializable
internal data class MeetingAgendaDraft(
    val id: String = UUID.randomUUID().toString(),
    val title: String = "",
    val sourceText: String = "",
    val status: String = "not_started",
    val notes: String = "",
    val outcome: String = "",
    val outcomeNote: String = "",
    val flagsText: String = "",
    val prepEntries: List<MeetingAgendaPrepDraft> = emptyList(),
    val followUpsText: String = "",
)
