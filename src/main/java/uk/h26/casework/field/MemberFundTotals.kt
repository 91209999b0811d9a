package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity

internal data class MemberFundTotals(
    val plannedPence: Int = 0,
    val committedPence: Int = 0,
    val paidPence: Int = 0,
    val withdrawnPence: Int = 0,
    val remainingPence: Int = 0,
) {
    /**
     * Adds each field separately, so totals from many members can be folded starting from the
     * all-zero default. Int pence overflow silently past about 21 million pounds.
     */
    operator fun plus(other: MemberFundTotals): MemberFundTotals = MemberFundTotals(
        plannedPence = plannedPence + other.plannedPence,
        committedPence = committedPence + other.committedPence,
        paidPence = paidPence + other.paidPence,
        withdrawnPence = withdrawnPence + other.withdrawnPence,
        remainingPence = remainingPence + other.remainingPence,
    )
}

/**
 * A fund's totals from the allocations on this phone, so allocations still queued offline count
 * at once. Planned, committed and paid money is no longer free; withdrawn money is free again, as
 * the service counts it.
 */
internal fun memberFundTotals(fund: FieldMemberFundEntity, allocations: List<FieldMemberFundAllocationEntity>): MemberFundTotals =
    allocations.filter { it.fundLocalID == fund.localID }
        .fold(MemberFundTotals(remainingPence = fund.startingAmountPence)) { totals, allocation ->
            val amount = allocation.amountPence
            totals + when (allocation.status) {
                "committed" -> MemberFundTotals(committedPence = amount, remainingPence = -amount)
                "paid" -> MemberFundTotals(paidPence = amount, remainingPence = -amount)
                "withdrawn" -> MemberFundTotals(withdrawnPence = amount)
                else -> MemberFundTotals(plannedPence = amount, remainingPence = -amount)
            }
        }
