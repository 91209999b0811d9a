/*
 * Serializable reply holding one RemoteContact and an ok flag; defaults let either field be
 * missing.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteContactResponse(
    val ok: Boolean = false,
    val contact: RemoteContact = RemoteContact(""),
)
