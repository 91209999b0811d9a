package uk.h26.casework.field

import org.junit.Assert.assertEquals
import org.junit.Test

class MemberFundTotalsTest {
    @Test
    fun totalsOfSeveralFundsAddFieldByFieldFromZero() {
        val funds = listOf(
            MemberFundTotals(plannedPence = 500, committedPence = 200, paidPence = 100, withdrawnPence = 0, remainingPence = 9_200),
            MemberFundTotals(plannedPence = 50, committedPence = 0, paidPence = 1_000, withdrawnPence = 25, remainingPence = 3_925),
        )
        assertEquals(
            MemberFundTotals(plannedPence = 550, committedPence = 200, paidPence = 1_100, withdrawnPence = 25, remainingPence = 13_125),
            funds.fold(MemberFundTotals()) { total, fund -> total + fund },
        )
    }
}
