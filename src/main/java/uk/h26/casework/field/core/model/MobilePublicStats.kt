/*
 * Carries three counters read from snake_case JSON keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes to its default of zero.
 */
@Serializable
data class MobilePublicStats(
    @SerialName("issues_raised") val issuesRaised: Int = 0,
    @SerialName("issues_resolved") val issuesResolved: Int = 0,
    @SerialName("enquiries_received") val enquiriesReceived: Int = 0,
)
