package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body for linking a related issue. */
@Serializable
data class LinkRelatedIssuePayload(
    @SerialName("issue_id") val issueId: String,
)
