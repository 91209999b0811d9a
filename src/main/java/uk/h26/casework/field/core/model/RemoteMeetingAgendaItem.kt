/*
 * Holds one remote meeting agenda item as a kotlinx serializable value, with its text, status,
 * outcome and nested lists of flags, prep entries and follow-ups.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only id, since absent keys fall back to defaults such as position 0 and empty
 * lists; four properties read snake_case JSON names through SerialName.
 */
@Serializable
data class RemoteMeetingAgendaItem(
    val id: String,
    val position: Int = 0,
    val title: String = "",
    @SerialName("source_text") val sourceText: String = "",
    val status: String = "",
    val notes: String = "",
    val outcome: String = "",
    @SerialName("outcome_note") val outcomeNote: String = "",
    val flags: List<RemoteMeetingAgendaFlag> = emptyList(),
    @SerialName("prep_entries") val prepEntries: List<RemoteMeetingAgendaPrepEntry> = emptyList(),
    @SerialName("follow_ups") val followUps: List<RemoteMeetingAgendaFollowUp> = emptyList(),
)
