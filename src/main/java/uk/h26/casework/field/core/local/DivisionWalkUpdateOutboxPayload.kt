/*
 * Kotlinx-serializable record pairing local and remote record IDs with a DivisionWalkPayload.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.DivisionWalkPayload

@Serializable
internal data class DivisionWalkUpdateOutboxPayload(
    val localRecordID: String,
    val remoteID: String,
    val payload: DivisionWalkPayload,
)
