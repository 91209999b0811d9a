package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A member fund as the service holds it, amounts in whole pence; the totals are the service's own
 * sums over the fund's allocations.
 */
@Serializable
data class RemoteMemberFund(
    val id: String,
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label") val createdRoleLabel: String? = null,
    val name: String = "",
    @SerialName("financial_year") val financialYear: String = "",
    @SerialName("starts_on") val startsOn: String = "",
    @SerialName("ends_on") val endsOn: String = "",
    @SerialName("starting_amount_pence") val startingAmountPence: Int = 0,
    val rules: String = "",
    val notes: String = "",
    val totals: RemoteMemberFundTotals = RemoteMemberFundTotals(),
    @SerialName("archived_at") val archivedAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
