/*
 * Serializable request body for creating a scope, with snake_case JSON keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * parentId defaults to null, so callers can leave it out when constructing the payload.
 */
@Serializable
data class ResponsibilityScopeCreatePayload(
    @SerialName("client_sync_id") val clientSyncId: String,
    @SerialName("title") val title: String,
    @SerialName("parent_id") val parentId: String? = null,
)
