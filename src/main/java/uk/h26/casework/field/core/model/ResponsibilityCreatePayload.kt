/*
 * Carries five text fields for kotlinx.serialization, with two properties mapped to snake_case
 * keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * roleAssignmentId defaults to null, so it may be omitted when constructing or decoding.
 */
@Serializable
data class ResponsibilityCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    val title: String,
    val type: String,
    val description: String,
    @SerialName("role_assignment_id") val roleAssignmentId: String? = null,
)
