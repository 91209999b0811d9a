/*
 * Chooses what a heat bucket encodes, issue count or risk score, each with its display label.
 */
package uk.h26.casework.field

internal enum class AndroidMapHeatMode(val label: String) {
    Density("Density"),
    Risk("Risk"),
}
