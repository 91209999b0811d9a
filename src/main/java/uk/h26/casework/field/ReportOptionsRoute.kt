/*
 * Lists two report option routes, each with a display title.
 */
package uk.h26.casework.field

internal enum class ReportOptionsRoute(val title: String) {
    Content("Report content"),
    Appendix("Appendix details")
}
