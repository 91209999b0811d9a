/*
 * Models a decoded JSON reply carrying a single member fund.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The member_fund key is required; ok is optional.
 */
@Serializable
data class RemoteMemberFundResponse(
    val ok: Boolean = false,
    @SerialName("member_fund") val memberFund: RemoteMemberFund,
)
