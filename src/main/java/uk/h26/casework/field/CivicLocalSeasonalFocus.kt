/*
 * Holds one seasonal focus and decides whether a field issue belongs to it: by exact category
 * first, otherwise by a case-insensitive search-term match on its text.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldIssueEntity

internal data class CivicLocalSeasonalFocus(
    val title: String,
    val detail: String,
    val observation: String,
    val tags: List<String>,
    val actions: List<String>,
    val categories: Set<String>,
    val searchTerms: List<String>,
) {
    fun matches(issue: FieldIssueEntity): Boolean {
        if (issue.category in categories) return true
        // A missing clarifier or defect detail counts as empty; joining with spaces lets a term
        // span two fields.
        val text = listOf(issue.title, issue.summary, issue.locationText, issue.clarifier.orEmpty(), issue.defectDetail.orEmpty()).joinToString(" ")
        return matchesText(text)
    }

    fun matchesText(value: String): Boolean = searchTerms.any { value.contains(it, ignoreCase = true) }
}
