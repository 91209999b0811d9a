package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How much of the division's roads have been walked, as the service counts it. */
@Serializable
data class RemoteCivicProgressCoverage(
    val percent: Int = 0,
    @SerialName("last_walked_on") val lastWalkedOn: String? = null,
)
