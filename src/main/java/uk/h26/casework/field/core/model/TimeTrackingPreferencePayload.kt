/*
 * Serializes only an enabled flag, which has no default, so decoding requires it.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TimeTrackingPreferencePayload(
    val enabled: Boolean,
)
