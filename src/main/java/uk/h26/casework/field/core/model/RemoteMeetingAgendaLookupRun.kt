/*
 * Holds the result of one remote meeting agenda lookup run as decoded by kotlinx.serialization.
 * SerialName maps snake_case JSON keys to camelCase properties. Every property except id has a
 * default, so keys missing from a payload decode to empty strings, empty lists, false or null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required, and decoding fails when it is absent. The timestamps, confidences and
 * source ids are nullable, so a missing value stays distinct from an empty one. canImport decodes
 * as false unless the payload sets it.
 */
@Serializable
data class RemoteMeetingAgendaLookupRun(
    val id: String,
    val status: String = "",
    @SerialName("lookup_message") val lookupMessage: String = "",
    @SerialName("source_profile_id") val sourceProfileId: String? = null,
    @SerialName("source_system_type") val sourceSystemType: String? = null,
    @SerialName("source_url") val sourceUrl: String = "",
    @SerialName("committee_name") val committeeName: String = "",
    @SerialName("committee_external_id") val committeeExternalId: String = "",
    @SerialName("agenda_document_url") val agendaDocumentUrl: String = "",
    @SerialName("agenda_document_title") val agendaDocumentTitle: String = "",
    @SerialName("agenda_document_published_at") val agendaDocumentPublishedAt: String? = null,
    @SerialName("match_confidence") val matchConfidence: Double? = null,
    @SerialName("parser_confidence") val parserConfidence: Double? = null,
    @SerialName("parser_version") val parserVersion: String = "",
    val warnings: List<String> = emptyList(),
    @SerialName("visited_urls") val visitedUrls: List<String> = emptyList(),
    @SerialName("preview_text") val previewText: String = "",
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("completed_at") val completedAt: String? = null,
    @SerialName("can_import") val canImport: Boolean = false,
)
