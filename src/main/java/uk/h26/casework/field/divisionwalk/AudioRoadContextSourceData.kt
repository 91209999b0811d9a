/*
 * Pairs lists of stored issue and update entities into one value.
 */
package uk.h26.casework.field.divisionwalk

import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity

data class AudioRoadContextSourceData(
    val issues: List<FieldIssueEntity>,
    val updates: List<FieldUpdateEntity>
)
