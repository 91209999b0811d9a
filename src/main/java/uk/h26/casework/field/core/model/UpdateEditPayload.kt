package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * JSON body for editing an update.
 * [collaborationSnapshot] is kept locally and is not serialized.
 */
@Serializable
data class UpdateEditPayload(
    @Transient
    val collaborationSnapshot: CollaborationWriteContext? = null,
    @SerialName("created_role_assignment_id") val createdRoleAssignmentId: String? = null,
    @SerialName("area") val area: String? = null,
    @SerialName("area_parish_ids") val areaParishIds: List<String>? = null,
    @SerialName("summary") val summary: String,
    @SerialName("notes") val notes: String,
    @SerialName("visibility") val visibility: String,
    @SerialName("source") val source: String,
    @SerialName("source_detail") val sourceDetail: String = "",
    @SerialName("location_text") val locationText: String? = null,
    @SerialName("latitude") val latitude: Double? = null,
    @SerialName("longitude") val longitude: Double? = null,
    @SerialName("casework_reference") val caseworkReference: String = "",
    @SerialName("reference_number") val referenceNumber: String = "",
    @SerialName("public_summary") val publicSummary: String = "",
    @SerialName("reporter_name") val reporterName: String? = null,
    @SerialName("reporter_email") val reporterEmail: String? = null,
    @SerialName("reporter_phone") val reporterPhone: String? = null,
    @SerialName("reporter_address") val reporterAddress: String? = null,
    @SerialName("reporter_preferred_method") val reporterPreferredMethod: String? = null,
    @SerialName("reporter_contact_consent") val reporterContactConsent: Boolean? = null,
    @SerialName("wants_feedback")
    val wantsFeedback: Boolean? = null,
)
