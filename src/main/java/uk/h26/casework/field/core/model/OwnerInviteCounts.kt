/*
 * Per-status invite tallies read with kotlinx.serialization; each field defaults to 0, so any
 * missing key decodes as zero, and email_limited maps to emailLimited.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OwnerInviteCounts(
    val live: Int = 0,
    val revoked: Int = 0,
    @SerialName("email_limited") val emailLimited: Int = 0,
    val open: Int = 0,
)
