/*
 * Groups field issues into map heat buckets and supplies category filter options and labels. In
 * Density mode each issue falls in a latitude/longitude cell sized from the visible span; in Risk
 * mode it falls in a metre-based cell. Each group becomes one bucket with its mean position,
 * counts, oldest age and summed risk score, and the buckets are ranked and capped. Category text
 * is normalised to underscore keys, and each key is labelled from a standard list or from its own
 * text.
 */
package uk.h26.casework.field

import java.time.Instant
import java.time.OffsetDateTime
import kotlin.math.cos
import kotlin.math.floor
import uk.h26.casework.field.core.local.FieldIssueEntity

internal fun buildMapHeatBuckets(
    issues: List<FieldIssueEntity>,
    visibleLatitudeDelta: Double,
    mode: AndroidMapHeatMode
): List<AndroidMapHeatBucket> {
    val groups = LinkedHashMap<String, MutableList<FieldIssueEntity>>()
    issues.forEach { issue ->
        val lat = issue.latitude ?: 0.0
        val lng = issue.longitude ?: 0.0
        val key = when (mode) {
            AndroidMapHeatMode.Density -> {
                // The key embeds the cell size; for example, delta 0.03 gives size 0.0012, and
                // latitude 51.5 falls in row 42916, while floor moves negative coordinates down.
                val size = densityBucketSize(visibleLatitudeDelta)
                "${size}|${floor(lat / size).toInt()}|${floor(lng / size).toInt()}"
            }
            AndroidMapHeatMode.Risk -> {
                // Fixed-size grid cells measured in metres
                val metresPerLatitude = 111_320.0
                // Longitude is scaled by the cosine of the issue's own latitude.
                val metresPerLongitude = metresPerLatitude * cos(Math.toRadians(lat))
                val riskBucketMetres = 250.0
                "risk|${floor((lng * metresPerLongitude) / riskBucketMetres).toInt()}|${floor((lat * metresPerLatitude) / riskBucketMetres).toInt()}"
            }
        }
        groups.getOrPut(key) { mutableListOf() }.add(issue)
    }

    // Each group holds at least one issue, so the averages never divide by zero; ranking ties fall
    // back to ascending id, and at most 180 buckets are returned.
    return groups.map { (id, bucket) ->
        val count = bucket.size
        val riskScore = bucket.sumOf { issue ->
            var score = when (issue.status.lowercase()) {
                "open" -> 5
                "waiting", "on_hold" -> 4
                "monitored" -> 3
                else -> 1
            }
            // For example, status open (5), updated 10 days ago (+2) and created 5 days ago (+1)
            // scores 8; an unparseable timestamp reads as 0 days.
            val updatedAge = ageInWholeDays(issue.updatedAt)
            score += when {
                updatedAge >= 15 -> 3
                updatedAge >= 8 -> 2
                updatedAge >= 3 -> 1
                else -> 0
            }
            val createdAge = ageInWholeDays(issue.createdAt)
            if (createdAge <= 7) score += 1
            score
        }
        // Only issues that are still active are counted
        val activeCount = bucket.count { it.status.lowercase() !in setOf("resolved", "closed", "dealt_with") }
        AndroidMapHeatBucket(
            id = id,
            latitude = bucket.sumOf { it.latitude ?: 0.0 } / count.toDouble(),
            longitude = bucket.sumOf { it.longitude ?: 0.0 } / count.toDouble(),
            issues = bucket,
            unresolvedCount = activeCount,
            // Stale issues are those that earn staleness points above; the oldest age is by
            // creation.
            staleCount = bucket.count { ageInWholeDays(it.updatedAt) >= 3 },
            oldestAgeDays = bucket.maxOf { ageInWholeDays(it.createdAt) },
            riskScore = riskScore
        )
    }.sortedWith(
        compareByDescending<AndroidMapHeatBucket> { if (mode == AndroidMapHeatMode.Risk) it.riskScore else it.count }
            .thenBy { it.id }
    ).take(180)
}

fun mapHeatCategoryOptions(issues: List<FieldIssueEntity>): List<Pair<String, String>> {
    val standardCategories = listOf(
        "issue" to "Standard issue",
        "pothole" to "Pothole",
        "loose_stones" to "Loose or broken stones",
        "road_surface" to "Road surface issue",
        "layby_surface" to "Lay-by surface issue",
        "pavement_defect" to "Pavement or footpath defect",
        "drain_gully" to "Drain or gully issue",
        "sign_marking" to "Road sign or marking issue",
        "street_lighting" to "Street lighting issue",
        "other_highways" to "Other highways defect"
    )
    // Blank normalised values are dropped, and distinctBy keeps the first pair per key, so
    // standard labels win over observed duplicates.
    val values = issues.map { normalizeMapCategory(it.category) }
        .filter { it.isNotBlank() }
        .distinct()
        .sorted()
    // The all-categories sentinel always comes first.
    return listOf("__all_categories__" to "All categories") +
        (standardCategories + values.map { it to mapCategoryLabel(it) }).distinctBy { it.first }
}

/**
 * For example, " Drain & Gully " becomes drain_and_gully, and "Standard issue" becomes issue.
 */
fun normalizeMapCategory(value: String): String {
    return value.trim().lowercase()
        .replace(" & ", " and ")
        .replace("-", " ")
        .split(Regex("[^\\p{L}\\p{N}]+"))
        .filter { it.isNotBlank() }
        .joinToString("_")
        .let { if (it == "standard_issue") "issue" else it }
}

fun mapCategoryLabel(value: String): String {
    // With an empty list, no observed values are labelled, so this lookup does not recurse
    // further; an unknown key falls back, so bus_shelter becomes Bus shelter.
    return mapHeatCategoryOptions(emptyList()).firstOrNull { it.first == value }?.second
        ?: value.replace('_', ' ').replaceFirstChar { it.uppercase() }
}

fun mapVisibleLatitudeDelta(zoom: Int): Double {
    // Zoom is clamped to 1..22, and each step halves the span; for example, zoom 14 gives about
    // 0.0326, which selects 0.0012 cells.
    return 534.4 / (1 shl zoom.coerceIn(1, 22))
}

private fun ageInWholeDays(timestamp: String): Int {
    // Accepts an instant or an offset date-time, truncates to whole days (36 hours gives 1),
    // clamps future times to 0 and returns 0 on any parse failure.
    return runCatching {
        val then = runCatching { Instant.parse(timestamp) }
            .getOrElse { OffsetDateTime.parse(timestamp).toInstant() }
        ((Instant.now().epochSecond - then.epochSecond) / 86_400L).toInt().coerceAtLeast(0)
    }.getOrDefault(0)
}

private fun densityBucketSize(latitudeDelta: Double): Double {
    // Wider spans get coarser cells, and each threshold is an inclusive upper bound.
    return when {
        latitudeDelta <= 0.02 -> 0.0007
        latitudeDelta <= 0.05 -> 0.0012
        latitudeDelta <= 0.12 -> 0.0018
        latitudeDelta <= 0.25 -> 0.003
        else -> 0.005
    }
}
