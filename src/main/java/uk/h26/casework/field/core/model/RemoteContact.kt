/*
 * Holds one contact record for kotlinx.serialization, mapping four snake_case keys onto camelCase
 * properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding; other absent keys become empty strings, or null for
 * contactConsent and clientSyncID.
 */
@Serializable
data class RemoteContact(
    val id: String,
    val name: String = "",
    val organisation: String = "",
    val email: String = "",
    val phone: String = "",
    @SerialName("secondary_phone") val secondaryPhone: String = "",
    val address: String = "",
    @SerialName("preferred_contact_method") val preferredContactMethod: String = "",
    @SerialName("contact_consent") val contactConsent: Boolean? = null,
    val tags: String = "",
    val notes: String = "",
    @SerialName("client_sync_id") val clientSyncID: String? = null
)
