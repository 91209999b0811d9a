package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OwnerBillingAccessSummary(
    @SerialName("can_access_app") val canAccessApp: Boolean = false,
    @SerialName("can_use_live_features") val canUseLiveFeatures: Boolean = false
)
