/*
 * Holds a decoded owner billing status payload, mapping its snake_case JSON keys onto Kotlin
 * properties.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts a payload missing any key: an absent ok reads
 * as false and an absent support_email as an empty string.
 */
@Serializable
data class OwnerBillingResponse(
    val ok: Boolean = false,
    @SerialName("stripe_enabled")
    val stripeEnabled: Boolean = false,
    @SerialName("support_email")
    val supportEmail: String = "",
    @SerialName("plan_source_label")
    val planSourceLabel: String = "",
    @SerialName("access_summary")
    val accessSummary: OwnerBillingAccessSummary = OwnerBillingAccessSummary(),
    val entitlement: MobileEntitlement = MobileEntitlement(),
    @SerialName("has_billing_customer")
    val hasBillingCustomer: Boolean = false,
)
