/*
 * Enumerates the capture flows, from issue reports to sync, each paired with its title string.
 */
package uk.h26.casework.field

internal enum class CaptureFlow(val title: String) {
    Issue("Report issue"),
    Highways("Highways"),
    ResidentContact("Log enquiry"),
    WorkUpdate("Log activity"),
    VoiceDraft("Voice draft"),
    PhotoImport("Add from Photos"),
    Sync("Sync"),
}
