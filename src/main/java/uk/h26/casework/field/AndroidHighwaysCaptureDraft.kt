package uk.h26.casework.field

import kotlinx.serialization.Serializable

/**
 * The Highways form as it stands, kept under highways_capture_draft_v1 in casework_capture_drafts
 * so leaving the screen loses nothing; every field has a default so an older draft still decodes.
 */
@Serializable
internal data class AndroidHighwaysCaptureDraft(
    val parishID: String = "",
    val issueType: String = "",
    val locationText: String = "",
    val clarifier: String = "",
    val defectDetail: String = "",
    val externalReference: String = "",
    val followUpDate: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val photoPath: String? = null
)
