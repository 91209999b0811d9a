/*
 * Holds the field issues grouped at one map point and picks a hex colour for it, by issue count or
 * by risk score depending on the mode.
 */
package uk.h26.casework.field

import uk.h26.casework.field.core.local.FieldIssueEntity

data class MapHeatBucket(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val issues: List<FieldIssueEntity>,
    val unresolvedCount: Int,
    val riskScore: Int,
) {
    /**
     * This is outside the constructor, so it must be assigned before tint is read or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var mode: MapHeatMode

    /**
     * Counts every issue, resolved or not. unresolvedCount is kept separately.
     */
    val count: Int
        get() = issues.size

    val tint: String
        get() = when (mode) {
            MapHeatMode.DENSITY -> when {
                // The bands are checked from the highest down: a count of 5 fails >= 8 and passes
                // >= 4, which gives "#E28A00".
                count >= 8 -> "#D83933"
                count >= 4 -> "#E28A00"
                count >= 2 -> "#397F68"
                else -> "#2878B5"
            }
            MapHeatMode.RISK -> when {
                riskScore >= 20 -> "#D83933"
                riskScore >= 12 -> "#E28A00"
                riskScore >= 6 -> "#397F68"
                else -> "#2878B5"
            }
        }
}
