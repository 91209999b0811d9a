/*
 * Holds an id, source text, a title and an inclusion flag that defaults to true.
 */
package uk.h26.casework.field

internal data class MeetingAgendaImportReviewDraft(
    val id: String,
    val sourceText: String,
    val isIncluded: Boolean = true,
    val title: String,
)
