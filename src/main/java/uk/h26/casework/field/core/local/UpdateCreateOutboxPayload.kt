package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.UpdateItemPayload

/**
 * Serialized outbox payload for creating an update. Fields with defaults may be
 * absent from the encoded form and then take their default when decoded.
 */
@Serializable
data class UpdateCreateOutboxPayload(
    val clientSyncID: String,
    val recordKind: String,
    val summary: String,
    val notes: String,
    val areaScope: String,
    val areaNames: List<String>,
    val visibility: String,
    val publicSummary: String,
    val source: String,
    val sourceDetail: String,
    val referenceNumber: String,
    val reporterName: String,
    val reporterEmail: String,
    val reporterPhone: String,
    val reporterAddress: String,
    val reporterPreferredMethod: String,
    val reporterConsent: Boolean,
    val hasReporterDetails: Boolean = false,
    val wantsFeedback: Boolean,
    val photoRelativePath: String,
    val capturedAt: String = "",
    val areaParishIDs: List<String> = emptyList(),
    val createdRoleAssignmentID: String? = null,
    val locationText: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val contactID: String? = null,
    val items: List<UpdateItemPayload> = emptyList(),
    val extraPhotoRelativePaths: List<String> = emptyList(),
)
