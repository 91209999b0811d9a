/*
 * Bundles a road's walk sections under an id, road name and area name.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection

internal data class LiveWalkRoadGroup(
    val id: String,
    val roadName: String,
    val areaName: String,
    val sections: List<RemoteDivisionWalkRoadSection>,
)
