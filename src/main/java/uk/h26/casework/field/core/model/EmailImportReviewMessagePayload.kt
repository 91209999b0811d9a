/*
 * Marks a message by id, with inclusion on unless the serialized data says false.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

@Serializable
data class EmailImportReviewMessagePayload(
    val id: String,
    val included: Boolean = true,
)
