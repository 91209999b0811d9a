package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An update (a resident enquiry or an activity log) that an issue came from or is linked to.
 */
@Serializable
data class RemoteIssueLinkedUpdate(
    val id: String = "",
    @SerialName("record_kind") val recordKind: String = "",
    @SerialName("casework_reference") val caseworkReference: String = "",
    val summary: String = "",
    @SerialName("created_at") val createdAt: String? = null,
)
