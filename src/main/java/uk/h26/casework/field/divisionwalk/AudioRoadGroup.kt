package uk.h26.casework.field.divisionwalk

import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection

/**
 * Groups a road's sections under one id.
 */
internal data class AudioRoadGroup(
    val id: String,
    val roadName: String,
    val sections: List<RemoteDivisionWalkRoadSection>
)
