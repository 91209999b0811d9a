/*
 * Defines the serializable JSON body for creating a meeting agenda item, carrying nested flag,
 * prep and follow-up payloads as lists.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and title are required; absent keys decode to empty strings, empty lists or status
 * not_started.
 */
@Serializable
data class MeetingAgendaItemCreatePayload(
    val id: String,
    val title: String,
    @SerialName("source_text")
    val sourceText: String = "",
    val status: String = "not_started",
    val notes: String = "",
    val outcome: String = "",
    @SerialName("outcome_note")
    val outcomeNote: String = "",
    val flags: List<MeetingAgendaFlagCreatePayload> = emptyList(),
    @SerialName("prep_entries")
    val prepEntries: List<MeetingAgendaPrepEntryCreatePayload> = emptyList(),
    @SerialName("follow_ups")
    val followUps: List<MeetingAgendaFollowUpCreatePayload> = emptyList(),
)
