package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The copy made in this account when a shared record is accepted.
 */
@Serializable
data class SharedRecordNoticeAcceptResponse(
    val ok: Boolean = false,
    val copy: RecordCopyShareResult,
)
