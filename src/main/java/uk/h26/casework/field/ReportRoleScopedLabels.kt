/*
 * Holds the whole-area label and whether a scope picker shows.
 */
package uk.h26.casework.field

internal data class ReportRoleScopedLabels(
    val wholeAreaLabel: String,
    val showsScopePicker: Boolean
)
