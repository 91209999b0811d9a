/*
 * Names four action kinds, matching LogListKind's first four constants without DivisionWalks.
 */
package uk.h26.casework.field

enum class LogsActionKind {
    Issue,
    Enquiry,
    Activity,
    Meeting,
}
