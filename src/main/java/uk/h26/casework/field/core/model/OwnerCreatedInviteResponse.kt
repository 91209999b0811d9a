/*
 * Serializable response pairing a success flag with an owner invite; missing fields decode to
 * false and a no-argument OwnerInvite.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class OwnerCreatedInviteResponse(
    val ok: Boolean = false,
    val invite: OwnerInvite = OwnerInvite(),
)
