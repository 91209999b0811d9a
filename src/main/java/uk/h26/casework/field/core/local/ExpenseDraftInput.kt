/*
 * Plain value holder for a new expense's entered details, with the amount in whole pence; optional
 * text defaults to empty and role fields to null.
 */
package uk.h26.casework.field.core.local

data class ExpenseDraftInput(
    val expenseDate: String,
    val category: String,
    val amountPence: Int,
    val purpose: String,
    val payee: String = "",
    val location: String = "",
    val notes: String = "",
    val receiptPhotoPaths: List<String> = emptyList(),
    val createdRoleAssignmentID: String? = null,
    val createdRoleLabel: String? = null,
)
