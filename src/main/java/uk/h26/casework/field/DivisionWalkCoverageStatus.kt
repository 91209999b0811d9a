/*
 * Walk coverage states, each paired with the text label and colour tint used to show it.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color

enum class DivisionWalkCoverageStatus(val label: String, val tint: Color) {
    Overdue("Overdue", Color(0xFFC94936)),
    Revisit("Revisit", Color(0xFFB56B10)),
    NotWalked("Not walked", Color(0xFF667085)),
    PartlyWalked("Partly walked", Color(0xFF4E7EAA)),
    Current("Current", Color(0xFF2C8554))
}
