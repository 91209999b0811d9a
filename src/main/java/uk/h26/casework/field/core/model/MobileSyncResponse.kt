/*
 * Models one decoded mobile sync reply: a batch of changes with a paging cursor, plus cursor,
 * phase and offset fields for a bootstrap pass.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode as false, empty or null
 * instead of failing.
 */
@Serializable
data class MobileSyncResponse(
    @SerialName("ok") val ok: Boolean = false,
    @SerialName("mode") val mode: String = "",
    @SerialName("changes") val changes: List<MobileSyncChange> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("has_more") val hasMore: Boolean = false,
    @SerialName("bootstrap_cursor") val bootstrapCursor: String? = null,
    @SerialName("bootstrap_phase") val bootstrapPhase: String? = null,
    @SerialName("next_bootstrap_phase") val nextBootstrapPhase: String? = null,
    @SerialName("next_bootstrap_offset") val nextBootstrapOffset: Int? = null,
    @SerialName("bootstrap_complete") val bootstrapComplete: Boolean = false
)
