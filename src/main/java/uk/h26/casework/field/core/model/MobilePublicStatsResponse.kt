/*
 * Pairs an ok flag with the counters; absent fields decode as false and zeros.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobilePublicStatsResponse(
    val ok: Boolean = false,
    val stats: MobilePublicStats = MobilePublicStats(),
)
