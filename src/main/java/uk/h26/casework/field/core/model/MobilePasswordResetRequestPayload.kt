/*
 * Serializable body carrying a single email string and nothing else.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobilePasswordResetRequestPayload(
    val email: String,
)
