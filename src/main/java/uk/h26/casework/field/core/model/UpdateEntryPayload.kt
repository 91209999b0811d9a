/*
 * Serializable payload for one entry update, where kotlinx.serialization maps the follow-up
 * properties to snake_case JSON keys through @SerialName.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, only body must be present; the four follow-up fields fall back to empty strings,
 * while id, status and waitingOn fall back to null.
 */
@Serializable
data class UpdateEntryPayload(
    val id: String? = null,
    val body: String,
    @SerialName("follow_up_date") val followUpDate: String = "",
    @SerialName("follow_up_kind") val followUpKind: String = "",
    @SerialName("follow_up_basis") val followUpBasis: String = "",
    @SerialName("follow_up_basis_date") val followUpBasisDate: String = "",
    val status: String? = null,
    @SerialName("waiting_on") val waitingOn: String? = null,
)
