/*
 * Bundles an imported PDF's file name, byte size, text snapshot and agenda items.
 */
package uk.h26.casework.field.core.meeting

data class MeetingAgendaImportedPdf(
    val fileName: String,
    val sizeBytes: Long,
    val textSnapshot: String,
    val items: List<MeetingAgendaImportedItem>,
)
