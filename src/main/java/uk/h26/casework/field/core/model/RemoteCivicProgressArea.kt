package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/** One part of the role's work (walks, records, meetings) with how it stands. */
@Serializable
data class RemoteCivicProgressArea(
    val id: String = "",
    val title: String = "",
    val status: String = "",
    val detail: String = "",
)
