/*
 * Holds one feedback link between an issue and a reporter or contact, as a kotlinx.serialization
 * model read from and written to JSON. Each property maps to a snake_case key through @SerialName,
 * while id and contact use their own property names as keys. It holds data only, with no methods,
 * and timestamps stay as raw strings that are never parsed.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a key is missing from the input, the property takes its default. An empty object therefore
 * decodes to empty id and issueId, feedbackMode "active", wantsFeedback false, and canRemove and
 * canEditIdentity true. Nullable fields keep a missing or null value apart from empty text. A
 * non-null String field rejects an explicit JSON null unless the decoder coerces input values.
 * Default values are left out when encoding unless the Json instance turns on encodeDefaults.
 */
@Serializable
data class RemoteIssueFeedbackLink(
    @SerialName("author_user_id")
    val authorUserID: String? = null,
    @SerialName("author_name")
    val authorName: String? = null,
    @SerialName("can_edit")
    val canEdit: Boolean? = null,
    @SerialName("collaboration_revision")
    val collaborationRevision: String? = null,
    val id: String = "",
    @SerialName("issue_id")
    val issueId: String = "",
    @SerialName("contact_id")
    val contactId: String? = null,
    @SerialName("notebook_update_id")
    val notebookUpdateId: String? = null,
    @SerialName("notebook_update_item_id")
    val notebookUpdateItemId: String? = null,
    @SerialName("reporter_name")
    val reporterName: String = "",
    @SerialName("reporter_email")
    val reporterEmail: String = "",
    @SerialName("reporter_phone")
    val reporterPhone: String = "",
    @SerialName("reporter_address")
    val reporterAddress: String = "",
    @SerialName("reporter_preferred_method")
    val reporterPreferredMethod: String = "",
    val contact: RemoteContact? = null,
    @SerialName("source_update_summary")
    val sourceUpdateSummary: String = "",
    @SerialName("source_update_reference")
    val sourceUpdateReference: String = "",
    @SerialName("source_update_record_kind")
    val sourceUpdateRecordKind: String? = null,
    @SerialName("source_item_title")
    val sourceItemTitle: String = "",
    @SerialName("source_item_reference")
    val sourceItemReference: String = "",
    @SerialName("raised_summary")
    val raisedSummary: String = "",
    @SerialName("wants_feedback")
    val wantsFeedback: Boolean = false,
    @SerialName("feedback_mode")
    val feedbackMode: String = "active",
    @SerialName("feedback_mode_label")
    val feedbackModeLabel: String = "",
    @SerialName("feedback_state")
    val feedbackState: String = "",
    @SerialName("feedback_state_label")
    val feedbackStateLabel: String = "",
    @SerialName("feedback_status")
    val feedbackStatus: String = "",
    @SerialName("feedback_status_label")
    val feedbackStatusLabel: String = "",
    @SerialName("feedback_attention_status")
    val feedbackAttentionStatus: String? = null,
    @SerialName("feedback_attention_label")
    val feedbackAttentionLabel: String? = null,
    @SerialName("is_source_owned")
    val isSourceOwned: Boolean = false,
    @SerialName("can_remove")
    val canRemove: Boolean = true,
    @SerialName("can_edit_identity")
    val canEditIdentity: Boolean = true,
    @SerialName("feedback_sent_at")
    val feedbackSentAt: String? = null,
    @SerialName("last_feedback_relevant_activity_at")
    val lastFeedbackRelevantActivityAt: String? = null,
    @SerialName("last_feedback_updated_at")
    val lastFeedbackUpdatedAt: String? = null,
    @SerialName("feedback_note")
    val feedbackNote: String = "",
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null
)
