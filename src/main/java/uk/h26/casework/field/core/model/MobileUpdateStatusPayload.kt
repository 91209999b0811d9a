/*
 * Serializable holder of one free-form status string, encoded under its property name status.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class MobileUpdateStatusPayload(
    val status: String,
)
