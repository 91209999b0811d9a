/*
 * Meeting detail payload: meeting must be present, and an absent ok decodes as false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteMeetingDetailResponse(
    val ok: Boolean = false,
    val meeting: RemoteMeeting,
)
