/*
 * Lists three intake kinds, each carrying a display label.
 */
package uk.h26.casework.field

internal enum class PhotoTextIntakeKind(val label: String) {
    Issue("Issue"),
    Enquiry("Enquiry"),
    Activity("Activity")
}
