/*
 * Holds one allocation record (recipient, purpose, date, whole-pence amount, status) serialized
 * with snake_case keys for multi-word fields.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input, but recipient, purpose, allocation_date
 * and amount_pence must be present or decoding fails.
 */
@Serializable
data class MemberFundAllocationPayload(
    @SerialName("client_sync_id") val clientSyncId: String = "",
    @SerialName("fund_id") val fundId: String = "",
    val recipient: String,
    val purpose: String,
    @SerialName("allocation_date") val allocationDate: String,
    @SerialName("amount_pence") val amountPence: Int,
    val status: String = "planned",
    val notes: String = ""
)
