/*
 * Holds, as one immutable value, everything entered for a draft update: its kind and text, area
 * and visibility settings, reporter contact details, location, line items, and photo and
 * attachment references.
 */
package uk.h26.casework.field.core.local

import uk.h26.casework.field.core.model.UpdateItemPayload
import uk.h26.casework.field.core.model.UpdateRecordKind
import uk.h26.casework.field.core.photo.AndroidAttachmentSelection

/**
 * Being a data class, it gets value equality and copy(). Fields without defaults, including the
 * nullable referenceNumber and photoRelativePath, must be passed on every construction.
 * hasReporterDetails defaults to false and is not derived from the reporter fields.
 */
data class UpdateDraftInput(
    val recordKind: UpdateRecordKind,
    val summary: String,
    val notes: String,
    val areaScope: String,
    val areaNamesCSV: String,
    val visibility: String,
    val publicSummary: String,
    val source: String,
    val sourceDetail: String,
    val referenceNumber: String?,
    val reporterName: String,
    val reporterEmail: String,
    val reporterPhone: String,
    val reporterAddress: String,
    val reporterPreferredMethod: String,
    val reporterConsent: Boolean,
    val hasReporterDetails: Boolean = false,
    val wantsFeedback: Boolean,
    val photoRelativePath: String?,
    val areaParishIDs: List<String> = emptyList(),
    val createdRoleAssignmentID: String? = null,
    val locationText: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val contactID: String? = null,
    val items: List<UpdateItemPayload> = emptyList(),
    val extraPhotoRelativePaths: List<String> = emptyList(),
    val attachments: List<AndroidAttachmentSelection> = emptyList(),
)
