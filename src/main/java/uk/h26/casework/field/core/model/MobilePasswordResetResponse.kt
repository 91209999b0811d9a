/*
 * Serializable reply whose fields fall back to their defaults when missing from the input, so ok
 * reads false and email reads null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobilePasswordResetResponse(
    val ok: Boolean = false,
    val email: String? = null,
)
