/*
 * Wraps the importer's normalisedAgendaLine extension as a String-to-String function so it can be
 * passed as a line mapper.
 */
package uk.h26.casework.field.core.meeting

private class ExtractAgendaItemsNormaliser(
    private val importer: MeetingAgendaPdfImporter
) : (String) -> String {
    override fun invoke(line: String): String = with(importer) { line.normalisedAgendaLine() }
}
