package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A collaboration notice: an invitation to work on a record (decided with generation), or news of one.
 */
@Serializable
data class CollaborationNotice(
    val id: String,
    val kind: String = "",
    val title: String = "",
    val body: String = "",
    val generation: Int = 0,
    @SerialName("record_type") val recordType: String = "",
    @SerialName("record_id") val recordId: String = "",
)
