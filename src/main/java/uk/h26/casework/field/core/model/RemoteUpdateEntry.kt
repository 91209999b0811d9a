package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A single update entry received from the remote side.
 */
@Serializable
data class RemoteUpdateEntry(
    @SerialName("author_user_id") val authorUserID: String? = null,
    @SerialName("author_name") val authorName: String? = null,
    @SerialName("can_edit") val canEdit: Boolean? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    @SerialName("id") val id: String = "",
    @SerialName("body") val body: String = "",
    @SerialName("follow_up_date") val followUpDate: String? = null,
    @SerialName("follow_up_kind") val followUpKind: String = "",
    @SerialName("follow_up_basis") val followUpBasis: String = "",
    @SerialName("follow_up_basis_date") val followUpBasisDate: String? = null,
    @SerialName("source_occurred_at") val sourceOccurredAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("attachments") val attachments: List<RemoteIssueAttachment>? = null
)
