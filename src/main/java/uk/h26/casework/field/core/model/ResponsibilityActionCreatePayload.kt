/*
 * Serializable payload that maps snake_case JSON keys to camelCase properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, client_sync_id, title and scope_id must be present; due_date, waiting_on and
 * record_id default to null if absent.
 */
@Serializable
data class ResponsibilityActionCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    val title: String,
    @SerialName("due_date") val dueDate: String? = null,
    @SerialName("waiting_on") val waitingOn: String? = null,
    @SerialName("scope_id") val scopeId: String,
    @SerialName("record_id") val recordId: String? = null
)
