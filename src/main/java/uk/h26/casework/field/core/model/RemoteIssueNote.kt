/*
 * Holds one issue note as exchanged in JSON, mapping snake_case keys to Kotlin properties through
 * kotlinx.serialization, with nested attachments decoded as RemoteIssueAttachment values.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload that lacks any key still decodes: nullable fields
 * become null, while id, client_sync_id and the text fields fall back to their non-null defaults.
 */
@Serializable
data class RemoteIssueNote(
    @SerialName("author_user_id") val authorUserID: String? = null,
    @SerialName("author_name") val authorName: String? = null,
    @SerialName("can_edit") val canEdit: Boolean? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    @SerialName("client_sync_id") val clientSyncId: String = "",
    @SerialName("id") val id: String = "",
    @SerialName("parent_note_id") val parentNoteId: String? = null,
    @SerialName("summary") val summary: String = "",
    @SerialName("waiting_on") val waitingOn: String = "",
    @SerialName("public_note") val publicNote: String = "",
    @SerialName("follow_up_date") val followUpDate: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("attachments") val attachments: List<RemoteIssueAttachment>? = null
)
