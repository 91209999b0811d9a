package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A dated commitment of a responsibility (a key date), with the days before it that a reminder
 * is due; a null completedAt means still open.
 */
@Serializable
data class RemoteResponsibilityKeyDate(
    val id: String = "",
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    @SerialName("scope_id") val scopeId: String? = null,
    val title: String = "",
    @SerialName("due_date") val dueDate: String = "",
    val recurrence: String = "once",
    @SerialName("reminder_lead_days") val reminderLeadDays: List<Int> = listOf(7),
    @SerialName("completed_at") val completedAt: String? = null,
)
