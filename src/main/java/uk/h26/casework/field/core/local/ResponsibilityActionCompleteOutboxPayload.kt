package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable

/**
 * Private, so only code in this file can build or decode this payload.
 */
@Serializable
private data class ResponsibilityActionCompleteOutboxPayload(
    val responsibilityLocalID: String,
    val actionLocalID: String,
    val actionRemoteID: String,
)
