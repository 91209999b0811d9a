package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user in the session answer. Every field has a default, so a session without a user
 * decodes as nobody; id and email are what the reminder scheduler matches a cached session against.
 */
@Serializable
data class MobileUser(
    val id: String = "",
    val email: String = "",
    val name: String = "",
    @SerialName("is_owner") val isOwner: Boolean = false,
    @SerialName("profile_photo_url") val profilePhotoUrl: String? = null,
)
