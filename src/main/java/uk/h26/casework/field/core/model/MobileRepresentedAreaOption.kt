/*
 * Carries a selectable represented area; decoding needs id, while a missing name or
 * represented_area_type becomes an empty string.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileRepresentedAreaOption(
    val id: String,
    val name: String = "",
    @SerialName("represented_area_type")
    val representedAreaType: String = "",
)
