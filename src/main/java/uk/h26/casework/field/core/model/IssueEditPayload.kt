/*
 * Models an issue edit for kotlinx.serialization with snake_case wire keys, plus a collaboration
 * context that is kept only in memory.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Decoding fails if parish_id, title, summary, location_text or category is missing; the rest
 * default to null, empty text or false, and collaborationSnapshot is null after any decode.
 */
@Serializable
internal data class IssueEditPayload(
    @Transient val collaborationSnapshot: CollaborationWriteContext? = null,
    @SerialName("expected_updated_at") val expectedUpdatedAt: String? = null,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("parish_id") val parishId: String,
    val title: String,
    val summary: String,
    @SerialName("location_text") val locationText: String,
    @SerialName("location_clarifier") val locationClarifier: String = "",
    @SerialName("external_reference") val externalReference: String = "",
    @SerialName("defect_detail") val defectDetail: String = "",
    val category: String,
    val sensitive: Boolean = false,
    @SerialName("follow_up_date") val followUpDate: String = "",
)
