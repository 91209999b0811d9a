/*
 * Models a decoded JSON reply that pairs one allocation with its member fund.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the ok key is missing, it decodes as false; allocation and member_fund are required.
 */
@Serializable
data class RemoteMemberFundAllocationResponse(
    val ok: Boolean = false,
    val allocation: RemoteMemberFundAllocation,
    @SerialName("member_fund") val memberFund: RemoteMemberFund,
)
