/*
 * Holds the fields of a highways issue as one serializable record: text details, a photo path and
 * an optional follow-up date and detected coordinates.
 */
package uk.h26.casework.field.core.local

import kotlinx.serialization.Serializable

/**
 * Properties with defaults are optional when decoding, so stored payloads that lack them still
 * deserialize; the eight without defaults must be present.
 */
@Serializable
data class HighwaysCreateOutboxPayload(
    val clientSyncID: String,
    val parishID: String,
    val issueType: String,
    val locationText: String,
    val clarifier: String,
    val defectDetail: String,
    val externalReference: String,
    val photoRelativePath: String,
    val capturedAt: String = "",
    val parishName: String = "",
    val createdRoleAssignmentID: String? = null,
    val followUpDate: String? = null,
    val detectedLatitude: Double? = null,
    val detectedLongitude: Double? = null
)
