package uk.h26.casework.field

/**
 * Internal, Restricted and Public show labels that differ from their constant names.
 */
internal enum class ActivityLogViewFilter(val label: String) { Recent("Recent"), All("All"), Internal("Working note"), Restricted("Sensitive"), Public("Use in reports") }
