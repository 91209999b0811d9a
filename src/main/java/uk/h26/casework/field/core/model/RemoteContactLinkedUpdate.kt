package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An update (a resident enquiry or an activity log) a contact is linked to, as a contact's history
 * lists it; the id is the update's server id.
 */
@Serializable
data class RemoteContactLinkedUpdate(
    val id: String = "",
    @SerialName("record_kind") val recordKind: String = "",
    @SerialName("casework_reference") val caseworkReference: String = "",
    val summary: String = "",
)
