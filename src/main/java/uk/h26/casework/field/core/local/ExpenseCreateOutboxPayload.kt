package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.ExpensePayload

/**
 * Private to this file, so only code in this file can build or decode this serialized outbox
 * entry.
 */
@Serializable
private data class ExpenseCreateOutboxPayload(
    val localRecordID: String,
    val payload: ExpensePayload,
    val receiptPhotoPaths: List<String>,
)
