/*
 * Serializable body carrying a token plus the new password twice, with confirmPassword serialized
 * under the name confirm_password.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobilePasswordResetCompletePayload(
    val token: String,
    val password: String,
    @SerialName("confirm_password") val confirmPassword: String,
)
