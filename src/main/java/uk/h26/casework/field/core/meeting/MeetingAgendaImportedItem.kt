/*
 * Holds one imported agenda item; each instance gets a fresh random UUID string as its id unless
 * one is passed.
 */
package uk.h26.casework.field.core.meeting

import java.util.UUID

data class MeetingAgendaImportedItem(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val sourceText: String,
)
