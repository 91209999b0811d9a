/*
 * Holds one issue action as exchanged in JSON, with kotlinx.serialization mapping each snake_case
 * key given in @SerialName to a Kotlin property, and keys absent from the input take the
 * constructor defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteIssueAction(
    @SerialName("author_user_id") val authorUserID: String? = null,
    @SerialName("author_name") val authorName: String? = null,
    @SerialName("can_edit") val canEdit: Boolean? = null,
    @SerialName("collaboration_revision") val collaborationRevision: String? = null,
    @SerialName("id") val id: String = "",
    @SerialName("title") val title: String = "",
    @SerialName("method_type") val methodType: String? = null,
    @SerialName("method_other_text") val methodOtherText: String? = null,
    @SerialName("contact") val contact: RemoteContact? = null,
    @SerialName("owner_type") val ownerType: String = "self",
    @SerialName("status") val status: String = "todo",
    @SerialName("status_label") val statusLabel: String = "",
    @SerialName("derived_status") val derivedStatus: String = "",
    @SerialName("waiting_on") val waitingOn: String = "",
    @SerialName("due_date") val dueDate: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("completed_at") val completedAt: String? = null,
    @SerialName("last_activity_at") val lastActivityAt: String? = null,
    @SerialName("reminder_snoozed_until") val reminderSnoozedUntil: String? = null,
    @SerialName("reminder_dismissed_at") val reminderDismissedAt: String? = null,
    @SerialName("updates") val updates: List<RemoteIssueNote>? = null,
)
