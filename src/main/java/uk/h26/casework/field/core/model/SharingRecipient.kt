package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A person who chose to be found by name; their email is never sent.
 */
@Serializable
data class SharingRecipient(
    @SerialName("user_id") val userId: String,
    @SerialName("display_name") val displayName: String = "",
    val council: String? = null,
    val area: String? = null,
)
