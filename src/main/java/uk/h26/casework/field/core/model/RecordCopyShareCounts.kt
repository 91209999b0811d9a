/*
 * Carries four counts for a record copy share, each zero unless set.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * When decoding, kotlinx.serialization fills any absent count with its zero default.
 */
@Serializable
data class RecordCopyShareCounts(
    val notes: Int = 0,
    val actions: Int = 0,
    val items: Int = 0,
    val files: Int = 0,
)
