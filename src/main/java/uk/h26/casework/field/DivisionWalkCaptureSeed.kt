/*
 * Identifies one road's walk capture within a parish by its sections.
 */
package uk.h26.casework.field

internal data class DivisionWalkCaptureSeed(
    val roadName: String,
    val parishID: String,
    val roadSectionIDs: List<String>,
    val id: String = "$parishID|$roadName|${roadSectionIDs.sorted().joinToString("|")}"
)
