/*
 * Groups the values for one issue draft into an immutable data class, with equals, hashCode and
 * copy generated from every constructor field.
 */
package uk.h26.casework.field.core.local

import uk.h26.casework.field.core.model.IssueActionPayload
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

/**
 * Only the first nine fields must be supplied; the rest default to null, an empty string or an
 * empty list.
 */
data class IssueDraftInput(
    val parishID: String,
    val parishName: String,
    val category: String,
    val title: String,
    val summary: String,
    val locationText: String,
    val referenceNumber: String?,
    val sensitive: Boolean,
    val photoRelativePath: String?,
    val createdRoleAssignmentID: String? = null,
    val followUpDate: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val reporterName: String = "",
    val reporterContact: String = "",
    val sourceUpdateLocalID: String? = null,
    val sourceUpdateItemID: String? = null,
    val extraPhotoRelativePaths: List<String> = emptyList(),
    val sourceDraftClientID: String? = null,
    val initialAction: IssueActionPayload? = null,
    val pendingFileAttachments: List<AndroidAttachmentSelection> = emptyList()
)
