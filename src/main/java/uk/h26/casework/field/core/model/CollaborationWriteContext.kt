/*
 * Holds a record ID, membership generation and optional item revision for kotlinx serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.Serializable

/**
 * Because itemRevision defaults to null, input that omits it still decodes.
 */
@Serializable
data class CollaborationWriteContext(
    val recordID: String,
    val membershipGeneration: Int,
    val itemRevision: String? = null,
)
