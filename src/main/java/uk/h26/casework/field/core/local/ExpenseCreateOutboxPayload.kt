package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ExpensePayload

/**
 * Queued create of an expense, with the receipt photos to upload alongside it.
 */
@Serializable
internal data class ExpenseCreateOutboxPayload(
    val localRecordID: String,
    val payload: ExpensePayload,
    val receiptPhotoPaths: List<String>,
)
