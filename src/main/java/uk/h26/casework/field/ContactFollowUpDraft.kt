/*
 * Holds the draft subject and body for a contact follow-up.
 */
package uk.h26.casework.field

internal data class ContactFollowUpDraft(val subject: String, val body: String)
