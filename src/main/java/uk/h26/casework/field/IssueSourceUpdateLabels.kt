/*
 * Bundles three label strings, compared by value as a data class.
 */
package uk.h26.casework.field

internal data class IssueSourceUpdateLabels(
    val cardTitle: String,
    val openTitle: String,
    val loggedPrefix: String,
)
