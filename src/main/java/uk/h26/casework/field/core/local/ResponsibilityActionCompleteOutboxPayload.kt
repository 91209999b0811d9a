package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable

/**
 * Queued completion of a responsibility action, keyed by both its local and remote IDs.
 */
@Serializable
internal data class ResponsibilityActionCompleteOutboxPayload(
    val responsibilityLocalID: String,
    val actionLocalID: String,
    val actionRemoteID: String,
)
