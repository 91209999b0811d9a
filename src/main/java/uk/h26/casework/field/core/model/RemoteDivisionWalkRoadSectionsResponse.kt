package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The division's road sections (with their geometry when asked for) and their coverage summary. */
@Serializable
data class RemoteDivisionWalkRoadSectionsResponse(
    @SerialName("road_sections") val roadSections: List<RemoteDivisionWalkRoadSection> = emptyList(),
    val summary: RemoteDivisionWalkRoadSummary = RemoteDivisionWalkRoadSummary(),
)
