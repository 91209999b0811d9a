/*
 * Two heat modes, each carrying its display label.
 */
package uk.h26.casework.field

enum class MapHeatMode(val label: String) {
    DENSITY("Density"),
    RISK("Risk")
}
