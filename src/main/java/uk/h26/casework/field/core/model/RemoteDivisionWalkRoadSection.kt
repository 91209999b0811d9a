package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flat division-walk road section as served by the server, with its
 * walk segment geometry and the date it was last walked.
 */
@Serializable
public data class RemoteDivisionWalkRoadSection(
    val id: String = "",
    val source: String = "",
    @SerialName("source_id")
    val sourceId: String = "",
    @SerialName("parish_id")
    val parishId: String? = null,
    @SerialName("parish_name")
    val parishName: String = "",
    @SerialName("coverage_unit_id")
    val coverageUnitId: String? = null,
    @SerialName("coverage_name")
    val coverageName: String = "",
    @SerialName("represented_area_id")
    val representedAreaId: String? = null,
    @SerialName("represented_area_name")
    val representedAreaName: String = "",
    @SerialName("road_name")
    val roadName: String = "",
    val geometry: RoadSectionGeometry? = null,
    @SerialName("length_meters")
    val lengthMeters: Double? = null,
    @SerialName("length_miles")
    val lengthMiles: Double = 0.0,
    @SerialName("centroid_latitude")
    val centroidLatitude: Double? = null,
    @SerialName("centroid_longitude")
    val centroidLongitude: Double? = null,
    /** Date of the most recent walk, or null. */
    @SerialName("last_walked_on")
    val lastWalkedOn: String? = null,
    @SerialName("months_since_walked")
    val monthsSinceWalked: Int? = null,
    val status: String = "",
)
