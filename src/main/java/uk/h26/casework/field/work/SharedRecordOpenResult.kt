/*
 * Holds a local issue, a local update and an error message, each null unless set.
 */
package uk.h26.casework.field.work

import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity

data class SharedRecordOpenResult(
    val issue: FieldIssueEntity? = null,
    val update: FieldUpdateEntity? = null,
    val errorMessage: String? = null,
)
