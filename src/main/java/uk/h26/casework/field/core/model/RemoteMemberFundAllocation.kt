package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One allocation from a member fund, amount in whole pence.
 */
@Serializable
data class RemoteMemberFundAllocation(
    val id: String,
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    @SerialName("fund_id") val fundId: String = "",
    val recipient: String = "",
    val purpose: String = "",
    @SerialName("allocation_date") val allocationDate: String = "",
    @SerialName("amount_pence") val amountPence: Int = 0,
    val status: String = "planned",
    val notes: String = "",
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
