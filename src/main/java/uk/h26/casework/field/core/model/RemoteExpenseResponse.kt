package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wraps one expense; "expense" is required.
 */
@Serializable
data class RemoteExpenseResponse(
    val ok: Boolean = false,
    val expense: RemoteExpense,
)
