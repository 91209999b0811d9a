/*
 * Models one responsibility action exchanged as JSON. SerialName maps snake_case keys to
 * properties, and every property has a default, so any absent key decodes to that default.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteResponsibilityAction(
    val id: String = "",
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    val title: String = "",
    @SerialName("due_date") val dueDate: String? = null,
    val status: String = "todo",
    @SerialName("waiting_on") val waitingOn: String? = null,
    @SerialName("scope_id") val scopeId: String? = null,
    @SerialName("record_id") val recordId: String? = null
)
