/*
 * Holds one meeting record as exchanged in JSON, covering its parish, its schedule, where its
 * agenda came from and how it was looked up, and running counts of agenda items, prep entries,
 * follow-ups and flags. Each property is mapped to a snake_case key through SerialName, so
 * renaming a Kotlin property leaves the wire format unchanged. Nested agenda source, agenda item
 * and lookup run objects are decoded by their own serializers. Timestamps and the meeting date
 * stay raw strings, and no parsing happens here.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails when its key is absent, while every other missing key
 * falls back to a blank string, null or zero. A missing flag_count therefore reads as 0 and cannot
 * be told apart from a real zero. By contrast, agendaItems stays null when its key is absent but
 * becomes an empty list for "agenda_items": [], which keeps "not sent" distinct from "none". As a
 * data class it gets value equality and copy, so one changed field yields a new instance.
 */
@Serializable
data class RemoteMeeting(
    val id: String,
    @SerialName("client_sync_id")
    val clientSyncId: String? = null,
    @SerialName("source_update_id")
    val sourceUpdateId: String? = null,
    @SerialName("created_role_assignment_id")
    val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label")
    val createdRoleLabel: String = "",
    @SerialName("parish_id")
    val parishId: String? = null,
    @SerialName("parish_name")
    val parishName: String? = null,
    @SerialName("title")
    val title: String = "",
    @SerialName("meeting_date")
    val meetingDate: String? = null,
    @SerialName("start_time_text")
    val startTimeText: String = "",
    @SerialName("end_time_text")
    val endTimeText: String = "",
    @SerialName("location")
    val location: String = "",
    @SerialName("group_label")
    val groupLabel: String = "",
    @SerialName("agenda_file_name")
    val agendaFileName: String = "",
    @SerialName("agenda_size_bytes")
    val agendaSizeBytes: Long? = null,
    @SerialName("agenda_source_profile_id")
    val agendaSourceProfileId: String? = null,
    @SerialName("agenda_source_system_type")
    val agendaSourceSystemType: String? = null,
    @SerialName("agenda_source_url")
    val agendaSourceUrl: String = "",
    @SerialName("agenda_committee_name")
    val agendaCommitteeName: String = "",
    @SerialName("agenda_committee_external_id")
    val agendaCommitteeExternalId: String = "",
    @SerialName("agenda_lookup_status")
    val agendaLookupStatus: String = "",
    @SerialName("agenda_lookup_message")
    val agendaLookupMessage: String = "",
    @SerialName("agenda_lookup_checked_at")
    val agendaLookupCheckedAt: String? = null,
    @SerialName("agenda_document_url")
    val agendaDocumentUrl: String = "",
    @SerialName("agenda_document_title")
    val agendaDocumentTitle: String = "",
    @SerialName("agenda_document_published_at")
    val agendaDocumentPublishedAt: String? = null,
    @SerialName("agenda_imported_at")
    val agendaImportedAt: String? = null,
    @SerialName("agenda_import_method")
    val agendaImportMethod: String = "",
    @SerialName("agenda_match_confidence")
    val agendaMatchConfidence: Double? = null,
    @SerialName("agenda_last_parser_version")
    val agendaLastParserVersion: String = "",
    @SerialName("source_meeting_external_id")
    val sourceMeetingExternalId: String = "",
    @SerialName("source_meeting_page_url")
    val sourceMeetingPageUrl: String = "",
    @SerialName("source_meeting_last_seen_at")
    val sourceMeetingLastSeenAt: String? = null,
    @SerialName("source_sync_at")
    val sourceSyncAt: String? = null,
    @SerialName("agenda_item_count")
    val agendaItemCount: Int = 0,
    @SerialName("prep_entry_count")
    val prepEntryCount: Int = 0,
    @SerialName("follow_up_count")
    val followUpCount: Int = 0,
    @SerialName("flag_count")
    val flagCount: Int = 0,
    @SerialName("agenda_text_snapshot")
    val agendaTextSnapshot: String? = null,
    @SerialName("agenda_source_summary")
    val agendaSourceSummary: RemoteAgendaSourceProfile? = null,
    @SerialName("agenda_items")
    val agendaItems: List<RemoteMeetingAgendaItem>? = null,
    @SerialName("latest_lookup_run")
    val latestLookupRun: RemoteMeetingAgendaLookupRun? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
)
