/*
 * A photo attached to an issue, given by file path.
 */
package uk.h26.casework.field

data class IssueDisplayPhoto(
    val id: String,
    val caption: String,
    val path: String,
)
