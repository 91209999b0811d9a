/*
 * Serializable road section geometry; both fields default to null when absent.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RoadSectionGeometry(
    val type: String? = null,
    val coordinates: List<List<Double>>? = null,
)
