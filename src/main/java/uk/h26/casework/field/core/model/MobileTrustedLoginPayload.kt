/*
 * Pairs a token with a device id; the id serializes under key device_id.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileTrustedLoginPayload(
    val token: String,
    @SerialName("device_id") val deviceId: String,
)
