package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A milestone the role has reached; acknowledged once the account has marked it seen. */
@Serializable
data class RemoteCivicProgressMilestone(
    val id: String = "",
    val title: String = "",
    val detail: String = "",
    @SerialName("reached_at") val reachedAt: String? = null,
    val acknowledged: Boolean = false,
)
