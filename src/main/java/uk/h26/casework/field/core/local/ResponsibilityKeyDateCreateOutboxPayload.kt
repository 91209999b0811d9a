/*
 * Bundles a key-date create payload with its local record ID and the responsibility's local ID, so
 * kotlinx.serialization can encode all three together.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ResponsibilityKeyDateCreatePayload

@Serializable
internal data class ResponsibilityKeyDateCreateOutboxPayload(
    val localRecordID: String,
    val responsibilityLocalID: String,
    val payload: ResponsibilityKeyDateCreatePayload,
)
