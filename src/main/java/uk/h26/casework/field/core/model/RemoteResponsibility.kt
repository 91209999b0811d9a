/*
 * Describes one responsibility record as kotlinx.serialization decodes it from the remote side,
 * with nested lists of actions, dates, scopes and updates.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode without error. A missing actions,
 * commitments or projects looks the same as an empty list, but missing workstreams, updates or
 * keyDates stays null.
 */
@Serializable
data class RemoteResponsibility(
    val id: String = "",
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    val title: String = "",
    val type: String = "other",
    val description: String? = null,
    val status: String = "active",
    @SerialName("role_assignment_id") val roleAssignmentId: String? = null,
    val actions: List<RemoteResponsibilityAction> = emptyList(),
    val commitments: List<RemoteResponsibilityKeyDate> = emptyList(),
    val projects: List<RemoteResponsibilityScope> = emptyList(),
    val workstreams: List<RemoteResponsibilityScope>? = null,
    val updates: List<RemoteResponsibilityUpdate>? = null,
    @SerialName("key_dates") val keyDates: List<RemoteResponsibilityKeyDate>? = null,
)
