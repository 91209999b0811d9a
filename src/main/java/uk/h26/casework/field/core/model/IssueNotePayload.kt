/*
 * Carries a note's text plus optional waiting and follow-up details, serialized under snake_case
 * JSON keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except text defaults to an empty string, so decoding succeeds when only text is
 * present and fails without it.
 */
@Serializable
data class IssueNotePayload(
    @SerialName("client_sync_id")
    val clientSyncId: String = "",
    val text: String,
    @SerialName("waiting_on")
    val waitingOn: String = "",
    @SerialName("follow_up_date")
    val followUpDate: String = "",
    @SerialName("follow_up_kind")
    val followUpKind: String = "",
    @SerialName("follow_up_basis")
    val followUpBasis: String = "",
    @SerialName("follow_up_basis_date")
    val followUpBasisDate: String = ""
)
