package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An issue linked to an update, with what the update's detail shows of it.
 */
@Serializable
data class RemoteUpdateLinkedIssue(
    val id: String = "",
    @SerialName("casework_reference") val caseworkReference: String = "",
    val title: String = "",
    val status: String = "",
    @SerialName("item_id") val itemId: String? = null,
)
