/*
 * Serializable pair of a names list and a division slug, with the slug encoded under the
 * division_slug key.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileParishSetupPayload(
    val names: List<String>,
    @SerialName("division_slug") val divisionSlug: String,
)
