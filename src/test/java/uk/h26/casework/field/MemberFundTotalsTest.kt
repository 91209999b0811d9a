/*
 * Checks the pence arithmetic of member fund totals: adding totals field by field, and deriving a
 * fund's totals from its allocations by status.
 */
package uk.h26.casework.field

import org.junit.Assert.assertEquals
import org.junit.Test
import uk.h26.casework.field.core.local.FieldMemberFundAllocationEntity
import uk.h26.casework.field.core.local.FieldMemberFundEntity

class MemberFundTotalsTest {
    @Test
    fun totalsOfSeveralFundsAddFieldByFieldFromZero() {
        val funds = listOf(
            MemberFundTotals(plannedPence = 500, committedPence = 200, paidPence = 100, withdrawnPence = 0, remainingPence = 9_200),
            MemberFundTotals(plannedPence = 50, committedPence = 0, paidPence = 1_000, withdrawnPence = 25, remainingPence = 3_925),
        )
        // Each field is summed on its own, remaining included: 9,200 + 3,925 = 13,125. The fold
        // starts from the default totals, which must be all zero.
        assertEquals(
            MemberFundTotals(plannedPence = 550, committedPence = 200, paidPence = 1_100, withdrawnPence = 25, remainingPence = 13_125),
            funds.fold(MemberFundTotals()) { total, fund -> total + fund },
        )
    }

    @Test
    fun plannedCommittedAndPaidMoneyIsTakenFromWhatRemainsWithdrawnMoneyAndOtherFundsAreNot() {
        val fund = FieldMemberFundEntity(localID = "f1", name = "Locality", financialYear = "2026/27", startingAmountPence = 10_000, createdAt = "", updatedAt = "", syncState = "queued")
        // Each local ID joins the fund and the status, which keeps it unique among these
        // allocations.
        fun allocation(fundID: String, status: String, pence: Int) = FieldMemberFundAllocationEntity(
            localID = "$fundID-$status", fundLocalID = fundID, recipient = "Hall", purpose = "", allocationDate = "", amountPence = pence,
            status = status, createdAt = "", updatedAt = "", syncState = "queued",
        )
        // The f2 allocation belongs to another fund and must be ignored.
        val allocations = listOf(
            allocation("f1", "planned", 1_000), allocation("f1", "committed", 200), allocation("f1", "paid", 30),
            allocation("f1", "withdrawn", 4), allocation("f2", "paid", 5_000),
        )
        // Remaining is 10,000 − 1,000 − 200 − 30 = 8,770. The withdrawn 4 is reported but not
        // taken off.
        assertEquals(
            MemberFundTotals(plannedPence = 1_000, committedPence = 200, paidPence = 30, withdrawnPence = 4, remainingPence = 8_770),
            memberFundTotals(fund, allocations),
        )
    }
}
