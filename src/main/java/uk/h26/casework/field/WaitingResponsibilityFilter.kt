/*
 * Adds an All choice to both responsibility sides, each with a short display label.
 */
package uk.h26.casework.field

internal enum class WaitingResponsibilityFilter(val shortLabel: String) {
    All(shortLabel = "All"),
    Me(shortLabel = "Me"),
    Others(shortLabel = "Others")
}
