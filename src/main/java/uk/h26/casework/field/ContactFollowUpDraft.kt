package uk.h26.casework.field

/**
 * Subject and body of a follow-up message draft, kept as plain text.
 */
private data class ContactFollowUpDraft(val subject: String, val body: String)
