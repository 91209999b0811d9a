/*
 * Serializable request body for creating a key date, mapping each property to a snake_case JSON
 * key.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitting reminderLeadDays gives a single lead of 7 days; dueDate and recurrence are plain
 * strings with no format checks here.
 */
@Serializable
data class ResponsibilityKeyDateCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    @SerialName("scope_id") val scopeId: String,
    @SerialName("title") val title: String,
    @SerialName("due_date") val dueDate: String,
    @SerialName("recurrence") val recurrence: String,
    @SerialName("reminder_lead_days") val reminderLeadDays: List<Int> = listOf(7),
)
