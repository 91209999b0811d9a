/*
 * Pairs a serializable division walk payload with the local record ID it belongs to.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.DivisionWalkPayload

@Serializable
internal data class DivisionWalkCreateOutboxPayload(
    val localRecordID: String,
    val payload: DivisionWalkPayload,
)
