/*
 * Describes a report division's walk summary decoded by kotlinx.serialization, mapping snake_case
 * keys to properties; every field defaults to null, so a payload missing any key still decodes.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName fixes the wire key, so renaming a Kotlin property leaves the serialized format
 * unchanged.
 */
@Serializable
data class RemoteReportDivisionWalkSummary(
    @SerialName("unique_road_count") val uniqueRoadCount: Int? = null,
    @SerialName("road_section_count") val roadSectionCount: Int? = null,
    @SerialName("total_miles") val totalMiles: Double? = null,
    @SerialName("walked_section_count") val walkedSectionCount: Int? = null,
    @SerialName("walked_miles") val walkedMiles: Double? = null,
    @SerialName("current_count") val currentCount: Int? = null,
    @SerialName("revisit_count") val revisitCount: Int? = null,
    @SerialName("overdue_count") val overdueCount: Int? = null,
    @SerialName("not_walked_count") val notWalkedCount: Int? = null,
    @SerialName("walk_count") val walkCount: Int? = null,
    @SerialName("recent_walks") val recentWalks: List<RemoteReportDivisionWalkItem>? = null,
)
