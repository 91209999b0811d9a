/*
 * Serializable membership change: version must be present, but a missing user_id decodes as null.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollaborationMembershipChange(
    val version: Int,
    @SerialName("user_id") val userID: String? = null,
)
