/*
 * Unserialized holder of allocation draft fields; amounts are whole pence, and status defaults to
 * "planned" when omitted.
 */
package uk.h26.casework.field.core.local

data class MemberFundAllocationDraftInput(
    val recipient: String,
    val purpose: String,
    val allocationDate: String,
    val amountPence: Int,
    val status: String = "planned",
    val notes: String = "",
)
