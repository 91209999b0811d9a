/*
 * Serializable record holding one client draft ID, visible only within this file.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable

@Serializable
private data class DraftDiscardOutboxPayload(
    val clientDraftID: String,
)
