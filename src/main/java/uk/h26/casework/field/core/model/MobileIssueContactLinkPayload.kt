/*
 * Serializable body holding a single contact id, written under the key contact_id.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileIssueContactLinkPayload(
    @SerialName("contact_id") val contactId: String,
)
