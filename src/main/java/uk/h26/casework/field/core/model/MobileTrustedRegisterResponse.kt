/*
 * Reply where an absent ok decodes as false and an absent trusted_device_token as null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileTrustedRegisterResponse(
    val ok: Boolean = false,
    @SerialName("trusted_device_token") val trustedDeviceToken: String? = null,
)
