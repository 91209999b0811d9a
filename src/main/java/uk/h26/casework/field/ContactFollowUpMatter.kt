/*
 * Describes one matter a contact follow-up concerns; the reference number may be absent.
 */
package uk.h26.casework.field

internal data class ContactFollowUpMatter(
    val id: String,
    val title: String,
    val summary: String,
    val referenceNumber: String?,
)
