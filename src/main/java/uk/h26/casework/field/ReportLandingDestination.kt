/*
 * Names four report landing destinations: home, builder, drafts and archive.
 */
package uk.h26.casework.field

internal enum class ReportLandingDestination {
    Home,
    Builder,
    Drafts,
    Archive
}
