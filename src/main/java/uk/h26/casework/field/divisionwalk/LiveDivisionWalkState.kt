/*
 * Keeps a serializable snapshot of a division walk: timer fields, step and GPS distance counts,
 * the route, road sections with matched ID sets, and warnings, with elapsed time derived from
 * them.
 */
package uk.h26.casework.field.divisionwalk

import kotlin.math.max
import kotlinx.serialization.Serializable
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection

@Serializable
data class LiveDivisionWalkState(
    val isActive: Boolean = false,
    val isPaused: Boolean = false,
    val readyForReview: Boolean = false,
    val startedAtMillis: Long = 0L,
    val resumedAtMillis: Long = 0L,
    val accumulatedMillis: Long = 0L,
    val tickMillis: Long = 0L,
    val steps: Int? = null,
    val gpsDistanceMeters: Double = 0.0,
    val route: List<LiveDivisionWalkPoint> = emptyList(),
    val roadSections: List<RemoteDivisionWalkRoadSection> = emptyList(),
    val strongRoadSectionIDs: Set<String> = emptySet(),
    val nearbyRoadSectionIDs: Set<String> = emptySet(),
    val gpsWarning: String = "",
    val geometryWarning: String = "",
) {
    /**
     * The default time is tickMillis when it is positive, otherwise the wall clock.
     */
    fun elapsedMillis(nowMillis: Long = if (tickMillis > 0L) tickMillis else System.currentTimeMillis()): Long {
        val runningMillis = if (isActive && !isPaused) {
            // A time before resumedAtMillis counts as zero rather than negative.
            max(nowMillis - resumedAtMillis, 0L)
        } else {
            0L
        }
        // Example: accumulated 60000, resumed 1000 and now 31000 gives 90000.
        return accumulatedMillis + runningMillis
    }
}
