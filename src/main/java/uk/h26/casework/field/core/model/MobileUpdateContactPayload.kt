/*
 * Serializable holder of one contact identifier, encoded under the key contact_id rather than
 * contactId.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileUpdateContactPayload(
    @SerialName("contact_id")
    val contactId: String,
)
