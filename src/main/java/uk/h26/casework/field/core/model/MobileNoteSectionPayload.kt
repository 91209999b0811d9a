/*
 * Serializable section record with an id, heading and body; only the impact flag is renamed, to
 * has_area_impact in JSON.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileNoteSectionPayload(
    val id: String,
    val heading: String,
    val body: String,
    @SerialName("has_area_impact") val hasAreaImpact: Boolean,
)
