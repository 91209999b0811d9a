/*
 * Carries an issue's parish, category, text, reporter, location and photo paths as one
 * kotlinx-serializable record, with an optional nested action payload.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.IssueActionPayload

/**
 * The first nine properties have no default, so decoding fails when any of them is missing; each
 * later one falls back to its empty string, null or empty list when its key is absent.
 */
@Serializable
data class IssueCreateOutboxPayload(
    val clientSyncID: String,
    val parishID: String,
    val category: String,
    val title: String,
    val summary: String,
    val locationText: String,
    val externalReference: String,
    val sensitive: Boolean,
    val photoRelativePath: String,
    val capturedAt: String = "",
    val parishName: String = "",
    val createdRoleAssignmentID: String? = null,
    val followUpDate: String? = null,
    val detectedLatitude: Double? = null,
    val detectedLongitude: Double? = null,
    val sourceUpdateLocalID: String? = null,
    val sourceUpdateItemID: String? = null,
    val reporterName: String = "",
    val reporterContact: String = "",
    val extraPhotoRelativePaths: List<String> = emptyList(),
    val sourceDraftClientID: String? = null,
    val initialAction: IssueActionPayload? = null,
)
