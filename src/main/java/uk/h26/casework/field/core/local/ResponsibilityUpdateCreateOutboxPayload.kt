/*
 * Bundles a responsibility update payload with two local string identifiers into one
 * kotlinx-serializable value.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ResponsibilityUpdateCreatePayload

/**
 * The nested payload type must itself be serializable for the generated serializer to compile.
 */
@Serializable
internal data class ResponsibilityUpdateCreateOutboxPayload(
    val localRecordID: String,
    val responsibilityLocalID: String,
    val payload: ResponsibilityUpdateCreatePayload,
)
