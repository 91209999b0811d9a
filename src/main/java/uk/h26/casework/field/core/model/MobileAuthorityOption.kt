/*
 * Serializable authority option that needs only an id; name and authority_type default to empty
 * strings.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileAuthorityOption(
    val id: String,
    val name: String = "",
    @SerialName("authority_type") val authorityType: String = "",
)
