package uk.h26.casework.field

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
