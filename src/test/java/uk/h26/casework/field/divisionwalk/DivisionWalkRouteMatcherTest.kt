/*
 * Checks DivisionWalkRouteMatcher.match, which sorts road sections into strong and nearby matches
 * for a walked route. It also checks LiveDivisionWalkState.elapsedMillis. Walks are eastward lines
 * of fixes taken 15 seconds apart.
 */
package uk.h26.casework.field.divisionwalk

import org.junit.Assert.assertEquals
import org.junit.Test
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection
import uk.h26.casework.field.core.model.RoadSectionGeometry

class DivisionWalkRouteMatcherTest {
    /** Geometry is [longitude, latitude] pairs, as the server sends it. */
    private fun road(id: String, vararg points: Pair<Double, Double>) = RemoteDivisionWalkRoadSection(
        id = id,
        roadName = id,
        geometry = RoadSectionGeometry("LineString", points.map { (lat, lon) -> listOf(lon, lat) }),
        centroidLatitude = points.map { it.first }.average(),
        centroidLongitude = points.map { it.second }.average(),
    )

    /**
     * Gives steps + 1 fixes, each stepLon degrees further east.
     */
    private fun walk(lat: Double, fromLon: Double, steps: Int, stepLon: Double = 0.0003) =
        (0..steps).map { LiveDivisionWalkPoint(lat, fromLon + it * stepLon, it * 15_000L, 5f, 1.3f) }

    // An east-west road about 400 m long, a north-south road crossing it, and one 5 km away.
    private val sections = listOf(
        road("High Street", 52.9100 to 1.0900, 52.9100 to 1.0960),
        road("Church Lane", 52.9090 to 1.0930, 52.9110 to 1.0930),
        road("Far Road", 52.9550 to 1.0900, 52.9550 to 1.0960),
    )

    @Test
    fun walkAlongARoadMatchesItWhileACrossedRoadIsOnlyNearby() {
        // 18 steps of 0.0003 degrees run from 1.0901 to 1.0955 along High Street, crossing Church
        // Lane at 1.0930.
        val match = DivisionWalkRouteMatcher.match(walk(52.91001, 1.0901, steps = 18), sections)
        assertEquals(setOf("High Street"), match.strongIDs)
        assertEquals(setOf("Church Lane"), match.nearbyIDs)
    }

    @Test
    fun routesTooShortOrFarFromEveryRoadMatchNothing() {
        val nothing = RouteMatch(emptySet(), emptySet())
        // A single fix gives no segment.
        assertEquals(nothing, DivisionWalkRouteMatcher.match(walk(52.91, 1.0901, steps = 0), sections))
        // Two fixes under 2 m apart give no usable segment.
        assertEquals(nothing, DivisionWalkRouteMatcher.match(walk(52.91, 1.0901, steps = 1, stepLon = 0.00001), sections))
        // At latitude 52.8 the walk is more than 12 km south of every road.
        assertEquals(nothing, DivisionWalkRouteMatcher.match(walk(52.8000, 1.0901, steps = 18), sections))
    }

    @Test
    fun elapsedTimeRunsOnlyWhileActiveAndUnpaused() {
        val walk = LiveDivisionWalkState(isActive = true, resumedAtMillis = 1_000L, accumulatedMillis = 60_000L)
        // Active since 1,000 ms: 60,000 + (31,000 − 1,000) = 90,000.
        assertEquals(90_000L, walk.elapsedMillis(31_000L))
        // A time before resumedAtMillis adds nothing to the accumulated 60,000.
        assertEquals(60_000L, walk.elapsedMillis(500L))
        assertEquals(60_000L, walk.copy(isPaused = true).elapsedMillis(31_000L))
    }
}
