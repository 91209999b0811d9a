/*
 * Pairs an operation string with the contact and payload of one queued contact change.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.MobileContactPayload
import uk.h26.casework.field.core.model.RemoteContact

/**
 * kotlinx.serialization can encode and decode each queued entry.
 */
@Serializable
data class QueuedContactMutation(
    val operation: String,
    val contact: RemoteContact,
    val payload: MobileContactPayload,
)
