/*
 * Bundles a scope create payload with its local record ID and the responsibility's local ID, so
 * kotlinx.serialization can encode all three together.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ResponsibilityScopeCreatePayload

@Serializable
internal data class ResponsibilityScopeCreateOutboxPayload(
    val localRecordID: String,
    val responsibilityLocalID: String,
    val payload: ResponsibilityScopeCreatePayload,
)
