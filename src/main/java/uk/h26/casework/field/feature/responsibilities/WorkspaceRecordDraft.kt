/*
 * Pairs a WorkspaceRecord with a string-to-string years map, serialized through
 * kotlinx.serialization.
 */
package uk.h26.casework.field.feature.responsibilities

import kotlinx.serialization.Serializable

/**
 * baseUpdatedAt may be left out when decoding; it then stays null.
 */
@Serializable
data class WorkspaceRecordDraft(
    val record: WorkspaceRecord,
    val years: Map<String, String>,
    val baseUpdatedAt: Double? = null,
)
