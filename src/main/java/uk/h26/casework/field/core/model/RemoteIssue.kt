/*
 * Describes an issue record as it arrives in JSON from a remote service, and kotlinx.serialization
 * decodes and encodes it. @SerialName maps the snake_case wire keys to camelCase properties. Every
 * property except id has a default, so a payload may leave any of them out. Dates and timestamps
 * stay as raw strings and are not parsed here.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required, and decoding a payload without it fails. An absent text field becomes
 * either an empty string or null, depending on the property, so callers must handle "" and null
 * separately. Absent contacts or actions stay null, which differs from an empty list sent by the
 * server.
 */
@Serializable
data class RemoteIssue(
    @SerialName("collaboration") val collaboration: RecordCollaboration? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    val id: String,
    @SerialName("parish_id") val parishId: String? = null,
    val parish: String = "",
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label") val createdRoleLabel: String? = null,
    val category: String = "",
    val title: String = "",
    val summary: String = "",
    @SerialName("location_text") val locationText: String = "",
    @SerialName("location_clarifier") val locationClarifier: String? = null,
    @SerialName("defect_detail") val defectDetail: String? = null,
    val status: String = "",
    val sensitive: Boolean = false,
    @SerialName("casework_reference") val caseworkReference: String? = null,
    @SerialName("external_reference") val externalReference: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("current_follow_up_date") val currentFollowUpDate: String? = null,
    @SerialName("current_follow_up_kind") val currentFollowUpKind: String? = null,
    @SerialName("current_follow_up_basis") val currentFollowUpBasis: String? = null,
    @SerialName("current_follow_up_basis_date") val currentFollowUpBasisDate: String? = null,
    @SerialName("last_activity_at") val lastActivityAt: String? = null,
    @SerialName("reminder_snoozed_until") val reminderSnoozedUntil: String? = null,
    @SerialName("reminder_dismissed_at") val reminderDismissedAt: String? = null,
    @SerialName("note_count") val noteCount: Int? = null,
    @SerialName("attachment_count") val attachmentCount: Int? = null,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("archived_at") val archivedAt: String? = null,
    @SerialName("archived_reviewed_at") val archivedReviewedAt: String? = null,
    val contacts: List<RemoteContact>? = null,
    val actions: List<RemoteIssueAction>? = null
)
