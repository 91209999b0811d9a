/*
 * Line predicate that keeps only non-empty strings, with blank ones passing.
 */
package uk.h26.casework.field.core.meeting

private object AgendaNumberedSegmentsNotEmpty : (String) -> Boolean {
    override fun invoke(line: String): Boolean = line.isNotEmpty()
}
