/*
 * Wraps one responsibility update for kotlinx serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * The serialized form nests the update under the key "update".
 */
@Serializable
data class RemoteResponsibilityUpdateResponse(
    val update: RemoteResponsibilityUpdate,
)
