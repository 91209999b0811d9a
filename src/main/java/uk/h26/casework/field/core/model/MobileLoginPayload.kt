/*
 * Serializable credentials plus device details: email and password keep their names, while
 * deviceId and deviceLabel are serialized as device_id and device_label.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileLoginPayload(
    val email: String,
    val password: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_label") val deviceLabel: String,
)
