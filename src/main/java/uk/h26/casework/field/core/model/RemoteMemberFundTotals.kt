/*
 * Holds a member's fund amounts in pence, decoded by kotlinx.serialization from snake_case JSON
 * keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing planned or withdrawn keys stay null, unlike the other three, which default to zero.
 */
@Serializable
data class RemoteMemberFundTotals(
    @SerialName("planned_pence") val plannedPence: Int? = null,
    @SerialName("committed_pence") val committedPence: Int = 0,
    @SerialName("paid_pence") val paidPence: Int = 0,
    @SerialName("withdrawn_pence") val withdrawnPence: Int? = null,
    @SerialName("remaining_pence") val remainingPence: Int = 0,
)
