package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A role that may be shown beside the sharing name, with its council and area.
 */
@Serializable
data class SharingRecipientRole(
    val id: String,
    val label: String = "",
    val council: String? = null,
    val area: String? = null,
)
