/*
 * Carries a mobile signup request as JSON, mapping snake_case keys onto these properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only workspaceName may be absent and decodes to null; a missing required key fails decoding.
 */
@Serializable
data class MobileSignupPayload(
    @SerialName("workspace_name") val workspaceName: String? = null,
    val email: String,
    val password: String,
    @SerialName("confirm_password") val confirmPassword: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_label") val deviceLabel: String,
)
