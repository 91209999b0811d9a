package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An expense as the service holds it, amount in whole pence; the receipts are its attachments.
 */
@Serializable
data class RemoteExpense(
    val id: String,
    @SerialName("client_sync_id") val clientSyncId: String? = null,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("created_role_label") val createdRoleLabel: String? = null,
    @SerialName("expense_date") val expenseDate: String = "",
    val category: String = "",
    @SerialName("amount_pence") val amountPence: Int = 0,
    val payee: String = "",
    val purpose: String = "",
    val location: String = "",
    val notes: String = "",
    val attachments: List<RemoteIssueAttachment> = emptyList(),
    @SerialName("archived_at") val archivedAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
