/*
 * Holds one issue record as it arrives in JSON, decoded and encoded through kotlinx.serialization,
 * with each snake_case key mapped to a camelCase property by @SerialName. Every property has a
 * default, so a payload that leaves out a key still decodes. Nested lists and objects use other
 * Remote* types, and dates and timestamps stay plain strings.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults differ by kind: the required-looking strings fall back to "", status falls back to
 * "open", and counts fall back to 0. Most lists are nullable and default to null, so a missing key
 * and an empty array stay distinct, but notes and attachments default to an empty list and lose
 * that distinction. For example, {"id":"a1"} decodes with status "open", noteCount 0, notes empty
 * and contacts null. Nothing here ties noteCount or attachmentCount to the sizes of notes or
 * attachments.
 */
@Serializable
data class RemoteIssueDetail(
    @SerialName("collaboration")
    val collaboration: RecordCollaboration? = null,
    @SerialName("collaboration_revision")
    val collaborationRevision: String? = null,
    val id: String = "",
    val parish: String = "",
    @SerialName("created_role_assignment_id")
    val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label")
    val createdRoleLabel: String? = null,
    val category: String = "",
    val title: String = "",
    val summary: String = "",
    @SerialName("location_text")
    val locationText: String = "",
    @SerialName("location_clarifier")
    val locationClarifier: String? = null,
    @SerialName("casework_reference")
    val caseworkReference: String? = null,
    @SerialName("external_reference")
    val externalReference: String? = null,
    @SerialName("defect_detail")
    val defectDetail: String? = null,
    val status: String = "open",
    val sensitive: Boolean = false,
    @SerialName("status_label")
    val statusLabel: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("note_count")
    val noteCount: Int = 0,
    @SerialName("attachment_count")
    val attachmentCount: Int = 0,
    @SerialName("current_follow_up_date")
    val currentFollowUpDate: String? = null,
    @SerialName("current_follow_up_kind")
    val currentFollowUpKind: String? = null,
    @SerialName("current_follow_up_basis")
    val currentFollowUpBasis: String? = null,
    @SerialName("current_follow_up_basis_date")
    val currentFollowUpBasisDate: String? = null,
    @SerialName("last_activity_at")
    val lastActivityAt: String? = null,
    @SerialName("reminder_snoozed_until")
    val reminderSnoozedUntil: String? = null,
    @SerialName("reminder_dismissed_at")
    val reminderDismissedAt: String? = null,
    val contacts: List<RemoteContact>? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    val notes: List<RemoteIssueNote> = emptyList(),
    val actions: List<RemoteIssueAction>? = null,
    val activity: List<RemoteIssueActivityEvent>? = null,
    val attachments: List<RemoteIssueAttachment> = emptyList(),
    @SerialName("linked_updates")
    val linkedUpdates: List<RemoteIssueLinkedUpdate>? = null,
    @SerialName("source_update")
    val sourceUpdate: RemoteIssueLinkedUpdate? = null,
    @SerialName("source_update_item_title")
    val sourceUpdateItemTitle: String? = null,
    @SerialName("source_update_item_detail")
    val sourceUpdateItemDetail: String? = null,
    @SerialName("related_issues")
    val relatedIssues: List<RemoteRelatedIssue>? = null,
    @SerialName("feedback_links")
    val feedbackLinks: List<RemoteIssueFeedbackLink>? = null,
    @SerialName("feedback_summary")
    val feedbackSummary: RemoteIssueFeedbackSummary? = null,
    @SerialName("feedback_history")
    val feedbackHistory: List<RemoteIssueFeedbackEvent>? = null,
)
