/*
 * Names the three progress sections, each carrying its display label.
 */
package uk.h26.casework.field

internal enum class CivicProgressSection(val label: String) { Coverage("Coverage"), Milestones("Milestones"), Seasonal("Seasonal") }
