/*
 * Holds the values for drafting a member fund; the starting amount is whole pence, and every other
 * optional field defaults to empty or null.
 */
package uk.h26.casework.field.core.local

data class MemberFundDraftInput(
    val name: String,
    val financialYear: String,
    val startingAmountPence: Int,
    val startsOn: String = "",
    val endsOn: String = "",
    val rules: String = "",
    val notes: String = "",
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
)
