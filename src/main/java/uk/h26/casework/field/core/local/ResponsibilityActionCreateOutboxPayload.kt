/*
 * Bundles an action-creation payload with its local record ID and its responsibility's local ID,
 * serializable through kotlinx.serialization and visible only within this module.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ResponsibilityActionCreatePayload

@Serializable
internal data class ResponsibilityActionCreateOutboxPayload(
    val localRecordID: String,
    val responsibilityLocalID: String,
    val payload: ResponsibilityActionCreatePayload,
)
