package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An issue a contact is linked to, as a contact's history lists it; the id is the issue's server id.
 */
@Serializable
data class RemoteContactLinkedIssue(
    val id: String = "",
    @SerialName("casework_reference") val caseworkReference: String = "",
    val title: String = "",
    val summary: String = "",
    val status: String = "",
)
