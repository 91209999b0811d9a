/*
 * Serializable record for creating a notebook entry, holding local and client sync IDs, capture
 * time, text, sections and an area-impact flag; the role ID may be null.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.MobileNoteSectionPayload

@Serializable
data class NotebookCreateOutboxPayload(
    val localRecordID: String,
    val clientSyncID: String,
    val capturedAt: String,
    val title: String,
    val body: String,
    val createdRoleAssignmentID: String? = null,
    val hasAreaImpact: Boolean,
    val sections: List<MobileNoteSectionPayload>,
)
