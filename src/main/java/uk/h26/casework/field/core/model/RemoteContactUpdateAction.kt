package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An action on an update's item that names the contact, the update-side twin of
 * RemoteContactIssueAction.
 */
@Serializable
data class RemoteContactUpdateAction(
    val id: String,
    val title: String = "",
    @SerialName("update_id") val updateId: String = "",
    @SerialName("update_summary") val updateSummary: String = "",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("due_date") val dueDate: String? = null,
)
