/*
 * Serializable member record; the JSON key user_id maps to userID, and the other keys keep their
 * property names.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollaborationMember(
    @SerialName("user_id") val userID: String,
    val name: String,
    val status: String,
)
