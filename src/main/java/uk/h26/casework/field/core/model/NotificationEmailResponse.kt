/*
 * Pairs an ok flag with a NotificationEmailReview; neither has a default, so decoding requires
 * both keys.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationEmailResponse(
    val ok: Boolean,
    val email: NotificationEmailReview,
)
