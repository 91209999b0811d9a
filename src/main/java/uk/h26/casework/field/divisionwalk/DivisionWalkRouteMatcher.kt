/*
 * Sorts candidate road sections into those a recorded walk travelled along and those it only
 * passed near, returning the two as disjoint ID sets. The route is thinned to about 80 points and
 * cut into segments of at least 2 m. Sections are first kept only if they fall in a padded box
 * around the route, then ranked by centroid distance and capped. Each segment midpoint is then
 * projected onto every kept section with nearestRoadProjection, using the flat-earth meters and
 * bearing helpers, and the hits are scored.
 */
package uk.h26.casework.field.divisionwalk

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import uk.h26.casework.field.core.model.RemoteDivisionWalkRoadSection

internal object DivisionWalkRouteMatcher {
    fun match(
        route: List<LiveDivisionWalkPoint>,
        sections: List<RemoteDivisionWalkRoadSection>,
    ): RouteMatch {
        if (route.size < 2) return RouteMatch(emptySet(), emptySet())

        // Thinning stride, for example 200 points gives ceil(2.5) = 3, keeping indices 0, 3, …,
        // 198; routes under 81 points keep every point.
        val step = max(1, ceil(route.size / 80.0).toInt())
        val coarseRoute = route.filterIndexed { index, _ -> index % step == 0 }.toMutableList()
        // Re-appends the final point when the stride skipped it, so the matched route still
        // reaches where the walk ended.
        if (coarseRoute.lastOrNull() != route.last()) {
            coarseRoute += route.last()
        }
        // Segments under 2 m are dropped so GPS jitter while standing still adds no length or
        // bearing.
        val segments = coarseRoute.zipWithNext().filter { (start, end) ->
            meters(start.latitude, start.longitude, end.latitude, end.longitude) >= 2.0
        }
        if (segments.isEmpty()) return RouteMatch(emptySet(), emptySet())

        // Bounding box around the route, padded by about 220 m on each side.
        val minLat = coarseRoute.minOf { it.latitude } - 220.0 / 111_320.0
        val maxLat = coarseRoute.maxOf { it.latitude } + 220.0 / 111_320.0
        val midLat = coarseRoute.map { it.latitude }.average()
        // A degree of longitude shrinks with cos(latitude), so at 51.5° the 220 m pad is about
        // 0.0032° against 0.0020° for latitude; the 0.01 floor keeps it finite near the poles.
        val lonPadding = 220.0 / (111_320.0 * cos(Math.toRadians(midLat)).coerceAtLeast(0.01))
        val minLon = coarseRoute.minOf { it.longitude } - lonPadding
        val maxLon = coarseRoute.maxOf { it.longitude } + lonPadding

        // Coordinates are stored longitude first, so coord[1] is tested against latitude; one
        // vertex inside the box is enough to keep a section.
        val nearbySections = sections.filter { section ->
            section.geometry?.coordinates.orEmpty().any { coord ->
                coord.size >= 2 && coord[1] in minLat..maxLat && coord[0] in minLon..maxLon
            }
        }.sortedBy { section ->
            val centroidLat = section.centroidLatitude
            val centroidLon = section.centroidLongitude
            // Sections without a centroid sort last, so the 650 cap drops them first.
            if (centroidLat == null || centroidLon == null) {
                Double.MAX_VALUE
            } else {
                coarseRoute.minOf { point -> meters(centroidLat, centroidLon, point.latitude, point.longitude) }
            }
        }.take(650)

        val paths = linkedSetOf<String>()
        val nearby = linkedSetOf<String>()
        nearbySections.forEach { section ->
            val road = section.geometry?.coordinates.orEmpty()
                .filter { it.size >= 2 }
                .map { coord -> coord[1] to coord[0] }
            if (road.size < 2) return@forEach

            var segmentsOnRoad = 0
            var directionalHits = 0
            var coveredMeters = 0.0
            // The span of road progress touched by matching segments lets a short walk still count
            // if it covers 10% of a section.
            var minProgress = Double.MAX_VALUE
            var maxProgress = Double.MIN_VALUE
            var routeScore = 0.0

            segments.forEach { (start, end) ->
                val sampleLat = (start.latitude + end.latitude) / 2.0
                val sampleLon = (start.longitude + end.longitude) / 2.0
                val segmentLength = meters(start.latitude, start.longitude, end.latitude, end.longitude)
                val projection = nearestRoadProjection(
                    latitude = sampleLat,
                    longitude = sampleLon,
                    road = road,
                    referenceLatitude = midLat,
                ) ?: return@forEach
                // Tolerance follows fix accuracy: accuracies of 10 and 20 give 15 + 8 = 23 m,
                // clamped to 16–34 m.
                val threshold = min(34.0, max(16.0, (start.accuracyMeters + end.accuracyMeters) / 2.0 + 8.0))
                if (projection.distanceMeters > threshold) return@forEach

                segmentsOnRoad += 1
                coveredMeters += segmentLength
                minProgress = min(minProgress, projection.progress)
                maxProgress = max(maxProgress, projection.progress)

                val routeBearing = bearing(start.latitude, start.longitude, end.latitude, end.longitude)
                val roadDelta = absBearingDifference(routeBearing, projection.bearing)
                // Walking either with or against the road's digitised direction counts as aligned,
                // within 38° either way.
                val alignedWithRoad = roadDelta <= 38.0 || roadDelta >= 142.0
                if (alignedWithRoad) {
                    directionalHits += 1
                }
                // Closeness runs from 1 on the centreline to 0 at the threshold. Aligned segments
                // add 0.55, others up to 0.6 by length, so 5 m off with a 20 m threshold, aligned,
                // scores 1.3.
                routeScore += 1.0 - projection.distanceMeters / threshold +
                    if (alignedWithRoad) 0.55 else min(0.6, segmentLength / 25.0)
            }

            // Two aligned segments at half the threshold score exactly 2 × (0.5 + 0.55) = 2.1, the
            // minimum for a strong path.
            val strongPath = segmentsOnRoad >= 2 &&
                directionalHits >= 1 &&
                (coveredMeters >= 22.0 || maxProgress - minProgress >= 0.10) &&
                routeScore >= 2.1
            if (strongPath) {
                paths += section.id
            } else if (segmentsOnRoad >= 1 && routeScore >= 0.6) {
                nearby += section.id
            }
        }

        // Keeps the sets disjoint; nearby keeps insertion order, so the 80 kept are the
        // closest-ranked sections.
        nearby.removeAll(paths)
        return RouteMatch(paths, nearby.take(80).toSet())
    }

    // Projects the point onto each road edge in a local planar frame and keeps the closest hit.
    private fun nearestRoadProjection(
        latitude: Double,
        longitude: Double,
        road: List<Pair<Double, Double>>,
        referenceLatitude: Double,
    ): Projection? {
        // Clamping to 1 m prevents division by zero on degenerate roads, keeping progress a
        // fraction of total length.
        val totalLength = road.zipWithNext().sumOf { (start, end) ->
            meters(start.first, start.second, end.first, end.second)
        }.coerceAtLeast(1.0)
        var cursor = 0.0
        var best: Projection? = null

        road.zipWithNext().forEach { (start, end) ->
            val edgeLength = meters(start.first, start.second, end.first, end.second)
            // All edges share one reference latitude so they are projected into the same planar
            // frame.
            val lonScale = 111_320.0 * cos(Math.toRadians(referenceLatitude))
            val ax = start.second * lonScale
            val ay = start.first * 111_320.0
            val bx = end.second * lonScale
            val by = end.first * 111_320.0
            val px = longitude * lonScale
            val py = latitude * 111_320.0
            val dx = bx - ax
            val dy = by - ay
            // A zero-length edge measures distance to its start vertex.
            val t = if (dx == 0.0 && dy == 0.0) {
                0.0
            } else {
                (((px - ax) * dx) + ((py - ay) * dy)) / ((dx * dx) + (dy * dy))
            }.coerceIn(0.0, 1.0)
            val closestX = ax + dx * t
            val closestY = ay + dy * t
            val projection = Projection(
                distanceMeters = hypot(px - closestX, py - closestY),
                progress = (cursor + edgeLength * t) / totalLength,
                bearing = bearing(start.first, start.second, end.first, end.second),
            )
            // On equal distances the earlier edge wins.
            if (best == null || projection.distanceMeters < best!!.distanceMeters) {
                best = projection
            }
            cursor += edgeLength
        }

        return best
    }

    /**
     * Equirectangular approximation at 111,320 m per degree, so 0.001° of latitude is about 111 m;
     * suitable only for short distances.
     */
    fun meters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val midLat = (lat1 + lat2) / 2.0
        val y = (lat2 - lat1) * 111_320.0
        val x = (lon2 - lon1) * (111_320.0 * cos(Math.toRadians(midLat)))
        return hypot(y, x)
    }

    private fun bearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val lon = Math.toRadians(lon2 - lon1)
        val start = Math.toRadians(lat1)
        val end = Math.toRadians(lat2)
        val y = sin(lon) * cos(end)
        val x = cos(start) * sin(end) - sin(start) * cos(end) * cos(lon)
        // Shifts atan2's −180..180 range to 0..360 clockwise from north.
        return (Math.toDegrees(atan2(y, x)) + 360.0) % 360.0
    }

    private fun absBearingDifference(first: Double, second: Double): Double {
        // Smallest angle between bearings, for example 350 and 10: (340 + 540) % 360 = 160, minus
        // 180 gives −20, so 20.
        return abs((first - second + 540.0) % 360.0 - 180.0)
    }

    /**
     * Distance to the closest road point, its position as a fraction of road length, and the
     * bearing of the edge it lies on.
     */
    private data class Projection(
        val distanceMeters: Double,
        val progress: Double,
        val bearing: Double,
    )
}
