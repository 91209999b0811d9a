package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Word that a record copy this account sent was accepted or declined.
 */
@Serializable
data class SharingReceipt(
    val id: String,
    val title: String = "",
    val body: String = "",
    val reference: String = "",
)
