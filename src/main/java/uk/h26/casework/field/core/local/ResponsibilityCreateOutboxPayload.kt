/*
 * Pairs a responsibility-creation payload with its local record ID, serializable through
 * kotlinx.serialization and visible only within this module.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ResponsibilityCreatePayload

@Serializable
internal data class ResponsibilityCreateOutboxPayload(
    val localRecordID: String,
    val payload: ResponsibilityCreatePayload,
)
