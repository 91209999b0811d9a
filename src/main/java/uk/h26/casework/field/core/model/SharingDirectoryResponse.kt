/*
 * Decoded directory payload: ok is required, while absent recipients or refine become an empty
 * list or false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class SharingDirectoryResponse(
    val ok: Boolean,
    val recipients: List<SharingRecipient> = emptyList(),
    val refine: Boolean = false,
)
