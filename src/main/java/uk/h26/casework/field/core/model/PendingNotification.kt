/*
 * Serializable pair of a pending notification's identifier and display title.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingNotification(
    val id: String,
    val title: String,
)
