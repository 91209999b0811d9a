package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/** A step towards the next milestone: how far along (current) of how far to go (target). */
@Serializable
data class RemoteCivicProgressNextStep(
    val id: String = "",
    val title: String = "",
    val detail: String = "",
    val current: Int = 0,
    val target: Int = 0,
)
