package uk.h26.casework.field.divisionwalk

import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection

/**
 * Private to this file; groups a road's sections under one id.
 */
private data class AudioRoadGroup(
    val id: String,
    val roadName: String,
    val sections: List<RemoteDivisionWalkRoadSection>
)
