/*
 * Serializable decision with a generation, an accept flag and an optional role id that defaults to
 * null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollaborationDecision(
    val generation: Int,
    val accept: Boolean,
    @SerialName("role_id") val roleID: String? = null,
)
