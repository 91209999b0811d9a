/*
 * Summarises walk coverage for one road in a parish: its sections, total length, latest walk and
 * coverage status.
 */
package uk.h26.casework.field

data class DivisionWalkCoverageGroup(
    val id: String,
    val roadName: String,
    val parishID: String,
    val parishName: String,
    val sectionIDs: List<String>,
    val totalMiles: Double,
    val latestWalkedOn: String?,
    val latestMonthsSinceWalked: Int?,
    val status: DivisionWalkCoverageStatus
) {
    /**
     * Joins parish name, miles to two decimals and section count with " · ", dropping a blank
     * parish name; e.g. 1.5 miles over 2 sections gives "… · 1.50 miles · 2 sections".
     */
    val detailText: String
        get() = listOf(
            parishName,
            "%.2f miles".format(totalMiles),
            if (sectionIDs.size == 1) "1 section" else "${sectionIDs.size} sections"
        ).filter(String::isNotBlank).joinToString(" · ")
}
