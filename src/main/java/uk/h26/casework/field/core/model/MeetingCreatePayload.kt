/*
 * Holds a meeting-creation record that kotlinx.serialization maps to and from JSON under
 * snake_case keys, with agenda details and nested agenda items carried alongside the core meeting
 * fields.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, the seven fields without defaults must be present or decoding fails; absent later
 * keys fall back to empty strings, a null size or an empty item list.
 */
@Serializable
data class MeetingCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    @SerialName("title") val title: String,
    @SerialName("meeting_date") val meetingDate: String,
    @SerialName("start_time_text") val startTimeText: String,
    @SerialName("end_time_text") val endTimeText: String,
    @SerialName("location") val location: String,
    @SerialName("group_label") val groupLabel: String,
    @SerialName("parish_id") val parishId: String = "",
    @SerialName("source_update_id") val sourceUpdateId: String = "",
    @SerialName("agenda_file_name") val agendaFileName: String = "",
    @SerialName("agenda_size_bytes") val agendaSizeBytes: Long? = null,
    @SerialName("agenda_text_snapshot") val agendaTextSnapshot: String = "",
    @SerialName("agenda_items") val agendaItems: List<MeetingAgendaItemCreatePayload> = emptyList(),
)
