/*
 * Holds the reporter's contact details, a summary of the issue raised, and whether and how
 * feedback is owed to them, tied to a contact and a notebook update item. It is read from and
 * written to snake_case JSON by kotlinx.serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding fills in absent keys. For example, a payload without
 * wants_feedback or feedback_status reads as true and "needed", and the other missing strings read
 * as empty.
 */
@Serializable
data class IssueFeedbackLinkPayload(
    @SerialName("contact_id") val contactId: String = "",
    @SerialName("notebook_update_id") val notebookUpdateId: String = "",
    @SerialName("notebook_update_item_id") val notebookUpdateItemId: String = "",
    @SerialName("reporter_name") val reporterName: String = "",
    @SerialName("reporter_email") val reporterEmail: String = "",
    @SerialName("reporter_phone") val reporterPhone: String = "",
    @SerialName("reporter_address") val reporterAddress: String = "",
    @SerialName("reporter_preferred_method") val reporterPreferredMethod: String = "",
    @SerialName("raised_summary") val raisedSummary: String = "",
    @SerialName("wants_feedback") val wantsFeedback: Boolean = true,
    @SerialName("feedback_status") val feedbackStatus: String = "needed",
    @SerialName("feedback_note") val feedbackNote: String = "",
)
