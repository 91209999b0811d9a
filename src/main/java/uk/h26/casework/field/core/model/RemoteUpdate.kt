package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A record as exchanged with the server, using snake_case field names.
 * Omitted text fields fall back to empty strings, omitted optional values to null.
 */
@Serializable
internal data class RemoteUpdate(
    @SerialName("collaboration") val collaboration: RecordCollaboration? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    val id: String,
    @SerialName("record_kind") val recordKind: String = "",
    val summary: String = "",
    val notes: String = "",
    val visibility: String = "",
    @SerialName("area_scope") val areaScope: String = "",
    @SerialName("area_names") val areaNames: List<String> = emptyList(),
    @SerialName("area_parish_ids") val areaParishIds: List<String> = emptyList(),
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label") val createdRoleLabel: String = "",
    val source: String = "",
    @SerialName("source_detail") val sourceDetail: String = "",
    @SerialName("location_text") val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("casework_reference") val caseworkReference: String = "",
    @SerialName("reference_number") val referenceNumber: String = "",
    @SerialName("resident_status") val residentStatus: String? = null,
    val reporter: RemoteUpdateReporter = RemoteUpdateReporter(),
    @SerialName("linked_contacts") val linkedContacts: List<RemoteContact> = emptyList(),
    val contact: RemoteContact? = null,
    // Flat contact fields, alongside the reporter and contact objects.
    @SerialName("contact_name") val contactName: String = "",
    @SerialName("contact_email") val contactEmail: String = "",
    @SerialName("contact_phone") val contactPhone: String = "",
    @SerialName("contact_address") val contactAddress: String = "",
    @SerialName("contact_preferred_method") val contactPreferredMethod: String = "",
    @SerialName("contact_consent") val contactConsent: Boolean? = null,
    @SerialName("wants_feedback") val wantsFeedback: Boolean? = null,
    @SerialName("public_summary") val publicSummary: String? = null,
    val items: List<RemoteUpdateItem>? = null,
    @SerialName("linked_issue_id") val linkedIssueId: String? = null,
    @SerialName("linked_issue_summary") val linkedIssueSummary: String? = null,
    @SerialName("entry_count") val entryCount: Int? = null,
    @SerialName("has_photo") val hasPhoto: Boolean? = null,
    @SerialName("current_follow_up_date") val currentFollowUpDate: String? = null,
    @SerialName("current_follow_up_kind") val currentFollowUpKind: String? = null,
    @SerialName("current_follow_up_basis") val currentFollowUpBasis: String? = null,
    @SerialName("current_follow_up_basis_date") val currentFollowUpBasisDate: String? = null,
    @SerialName("last_activity_at") val lastActivityAt: String? = null,
    @SerialName("reminder_snoozed_until") val reminderSnoozedUntil: String? = null,
    @SerialName("reminder_dismissed_at") val reminderDismissedAt: String? = null,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = "",
    @SerialName("archived_at") val archivedAt: String? = null,
    @SerialName("archived_reviewed_at") val archivedReviewedAt: String? = null,
    @SerialName("anonymized_at") val anonymizedAt: String? = null,
)
