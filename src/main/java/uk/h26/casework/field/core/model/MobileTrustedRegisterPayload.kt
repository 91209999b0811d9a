/*
 * Carries a device id and label, serialized under keys device_id and device_label.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileTrustedRegisterPayload(
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_label") val deviceLabel: String,
)
