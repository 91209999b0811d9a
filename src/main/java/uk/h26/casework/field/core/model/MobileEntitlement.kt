/*
 * Holds one account's app entitlement as decoded from JSON, mapping the snake_case keys onto
 * Kotlin properties; every property has a default, so an object missing any key still decodes.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent can_access_app or can_use_live_features decodes as true, and absent end dates as null.
 * The end dates stay unparsed strings.
 */
@Serializable
data class MobileEntitlement(
    @SerialName("account_id") val accountId: String = "",
    @SerialName("account_name") val accountName: String = "",
    @SerialName("account_slug") val accountSlug: String = "",
    @SerialName("suppress_document_branding") val suppressDocumentBranding: Boolean = false,
    @SerialName("subscription_status") val subscriptionStatus: String = "",
    val state: String = "",
    @SerialName("state_label") val stateLabel: String = "",
    @SerialName("plan_code") val planCode: String = "",
    val source: String = "",
    @SerialName("support_email") val supportEmail: String = "",
    @SerialName("trial_ends_at") val trialEndsAt: String? = null,
    @SerialName("current_period_ends_at") val currentPeriodEndsAt: String? = null,
    @SerialName("access_ends_at") val accessEndsAt: String? = null,
    @SerialName("can_access_app") val canAccessApp: Boolean = true,
    @SerialName("can_use_live_features") val canUseLiveFeatures: Boolean = true,
)
