/*
 * Kotlinx.serialization model of a member fund, mapping snake_case JSON keys onto properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name, financialYear and startingAmountPence are required when decoding; every other field
 * falls back to an empty string.
 */
@Serializable
data class MemberFundPayload(
    @SerialName("client_sync_id") val clientSyncId: String = "",
    val name: String,
    @SerialName("financial_year") val financialYear: String,
    @SerialName("starts_on") val startsOn: String = "",
    @SerialName("ends_on") val endsOn: String = "",
    @SerialName("starting_amount_pence") val startingAmountPence: Int,
    val rules: String = "",
    val notes: String = "",
)
