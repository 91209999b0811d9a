/*
 * Wraps a fund payload with its own local record ID in a kotlinx-serializable class, carrying no
 * separate fund ID.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.MemberFundPayload

@Serializable
internal data class MemberFundCreateOutboxPayload(
    val localRecordID: String,
    val payload: MemberFundPayload,
)
