package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Serializable latitude / longitude pair for an issue's pin.
 */
@Serializable
data class IssuePinPayload(
    val latitude: Double,
    val longitude: Double,
) {
    /**
     * Empty companion lets extension members be declared as IssuePinPayload.something, without
     * needing an instance.
     */
    companion object
}
