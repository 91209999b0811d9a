/*
 * Decoded JSON entry tying an id to a note, section heading, snippet and update time.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id must be present; any other missing key decodes as an empty string.
 */
@Serializable
data class RemoteReportAreaImpactSection(
    val id: String,
    @SerialName("note_id") val noteId: String = "",
    @SerialName("note_title") val noteTitle: String = "",
    @SerialName("section_heading") val sectionHeading: String = "",
    val snippet: String = "",
    @SerialName("updated_on") val updatedOn: String = "",
)
