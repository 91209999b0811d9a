/*
 * Carries road counts, section counts and mileage as one serializable value, mapping snake_case
 * keys to camelCase properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any absent key decodes as 0 or 0.0, and a no-argument call
 * builds an all-zero summary.
 */
@Serializable
data class RemoteDivisionWalkRoadSummary(
    @SerialName("unique_road_count") val uniqueRoadCount: Int = 0,
    @SerialName("road_section_count") val roadSectionCount: Int = 0,
    @SerialName("total_miles") val totalMiles: Double = 0.0,
    @SerialName("walked_section_count") val walkedSectionCount: Int = 0,
    @SerialName("walked_miles") val walkedMiles: Double = 0.0,
    @SerialName("current_count") val currentCount: Int = 0,
    @SerialName("revisit_count") val revisitCount: Int = 0,
    @SerialName("overdue_count") val overdueCount: Int = 0,
    @SerialName("not_walked_count") val notWalkedCount: Int = 0
)
