/*
 * Login reply model decoded with kotlinx.serialization; absent keys fall back to false, empty
 * string or null defaults.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileLoginResponse(
    val ok: Boolean = false,
    val email: String = "",
    @SerialName("trusted_device_token") val trustedDeviceToken: String? = null
)
