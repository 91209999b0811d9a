package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * The account's sharing profile with the roles it may show beside its name.
 */
@Serializable
data class SharingProfileResponse(
    val ok: Boolean = false,
    val profile: SharingProfile = SharingProfile(),
    val roles: List<SharingRecipientRole> = emptyList(),
)
