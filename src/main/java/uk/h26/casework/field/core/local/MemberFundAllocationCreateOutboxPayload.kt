/*
 * Pairs an allocation payload with its record's and fund's local IDs; kotlinx serialization
 * requires the nested payload type to be serializable too.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.MemberFundAllocationPayload

@Serializable
internal data class MemberFundAllocationCreateOutboxPayload(
    val localRecordID: String,
    val fundLocalID: String,
    val payload: MemberFundAllocationPayload,
)
