package uk.h26.casework.field

import kotlinx.serialization.Serializable

/**
 * The Report issue form as it stands, kept under issue_capture_draft_v1 in casework_capture_drafts
 * so leaving the screen loses nothing; every field has a default so an older draft still decodes.
 * The first photo is the issue's photo, the rest its extra photos.
 */
@Serializable
internal data class AndroidIssueCaptureDraft(
    val parishID: String = "",
    val category: String = "",
    val title: String = "",
    val summary: String = "",
    val locationText: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val sensitive: Boolean = false,
    val followUpDate: String = "",
    val photoPaths: List<String> = emptyList()
)
