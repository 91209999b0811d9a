/*
 * Carries integer progress counts for roads, walks, records, resident contacts, quality issues and
 * meetings, mapped to snake_case keys for serialization.
 */
package uk.h26.casework.field.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to 0, so a missing key decodes as zero, and meetings uses its own
 * property name as its key.
 */
@Serializable
data class RemoteCivicProgressMetrics(
    @SerialName("road_sections")
    val roadSections: Int = 0,
    @SerialName("walked_sections")
    val walkedSections: Int = 0,
    @SerialName("roads_this_month")
    val roadsThisMonth: Int = 0,
    @SerialName("walk_count")
    val walkCount: Int = 0,
    @SerialName("active_records")
    val activeRecords: Int = 0,
    @SerialName("overdue_records")
    val overdueRecords: Int = 0,
    @SerialName("resident_contacts")
    val residentContacts: Int = 0,
    @SerialName("quality_issues")
    val qualityIssues: Int = 0,
    val meetings: Int = 0,
)
