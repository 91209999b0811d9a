package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body for adding or editing an issue action; the fields mirror the editable ones of
 * RemoteIssueAction.
 */
@Serializable
data class IssueActionPayload(
    val title: String,
    @SerialName("method_type") val methodType: String? = null,
    @SerialName("method_other_text") val methodOtherText: String? = null,
    @SerialName("contact_id") val contactID: String? = null,
    @SerialName("owner_type") val ownerType: String = "self",
    val status: String = "todo",
    @SerialName("waiting_on") val waitingOn: String = "",
    @SerialName("due_date") val dueDate: String? = null,
)
