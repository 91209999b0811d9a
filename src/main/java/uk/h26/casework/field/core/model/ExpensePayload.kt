/*
 * Carries one expense record for kotlinx.serialization, mapping snake_case wire names such as
 * amount_pence onto Kotlin properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, missing defaulted fields become empty strings, while expenseDate, category,
 * amountPence and purpose must be present.
 */
@Serializable
data class ExpensePayload(
    @SerialName("client_sync_id") val clientSyncId: String = "",
    @SerialName("expense_date") val expenseDate: String,
    val category: String,
    @SerialName("amount_pence") val amountPence: Int,
    val payee: String = "",
    val purpose: String,
    val location: String = "",
    val notes: String = "",
)
