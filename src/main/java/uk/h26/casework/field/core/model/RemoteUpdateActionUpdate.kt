/*
 * Holds one update on a remote action as a kotlinx.serialization data class, mapping snake_case
 * JSON keys onto properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes: id and body become empty
 * strings, the rest null. Dates stay raw strings.
 */
@Serializable
data class RemoteUpdateActionUpdate(
    @SerialName("author_user_id") val authorUserID: String? = null,
    @SerialName("author_name") val authorName: String? = null,
    @SerialName("can_edit") val canEdit: Boolean? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    @SerialName("id") val id: String = "",
    @SerialName("body") val body: String = "",
    @SerialName("follow_up_date") val followUpDate: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("attachments") val attachments: List<RemoteIssueAttachment>? = null
)
