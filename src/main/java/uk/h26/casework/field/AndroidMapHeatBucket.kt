/*
 * Holds a cluster of field issues at one map point with its unresolved, stale, oldest-age and risk
 * figures already worked out, and turns them into the colour, circle radius and caption for a
 * chosen heat mode. Density mode reads only the issue count, while risk mode leans on the risk
 * score and, for the caption, the unresolved count.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.Instant
import java.time.OffsetDateTime
import kotlin.math.min
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.local.FieldIssueEntity

internal data class AndroidMapHeatBucket(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val issues: List<FieldIssueEntity>,
    val unresolvedCount: Int,
    val staleCount: Int,
    val oldestAgeDays: Int,
    val riskScore: Int,
) {
    val count: Int get() = issues.size

    // Most recently updated issue; unparseable timestamps count as 0.
    val representativeIssue: FieldIssueEntity
        get() = issues.maxByOrNull { parseIsoInstantMillis(it.updatedAt) ?: 0L } ?: issues.first()

    /**
     * Takes the first non-blank trimmed location text across all issues, else the first non-blank
     * parish name, else a fixed fallback, which is also what an empty bucket gets.
     */
    val locationLabel: String
        get() = issues.asSequence()
            .map { it.locationText.trim() }
            .firstOrNull { it.isNotBlank() }
            ?: issues.asSequence().map { it.parishName.trim() }.firstOrNull { it.isNotBlank() }
            ?: "Mapped area"

    /**
     * Thresholds are inclusive and checked from highest down, so a count of exactly 4 or a risk
     * score of exactly 12 gives the amber colour.
     */
    fun tint(mode: AndroidMapHeatMode): Color =
        when (mode) {
            AndroidMapHeatMode.Density -> when {
                count >= 8 -> Color.Red
                count >= 4 -> Color(0xFFE0A035)
                count >= 2 -> FieldColors.accent
                else -> Color(0xFF4D9CFF)
            }
            AndroidMapHeatMode.Risk -> when {
                riskScore >= 20 -> Color.Red
                riskScore >= 12 -> Color(0xFFE0A035)
                riskScore >= 6 -> FieldColors.accent
                else -> Color(0xFF4D9CFF)
            }
        }

    /**
     * Density grows 18 m per issue from 82 m and caps at 220 m (3 issues give 136 m; 8 give 226,
     * capped to 220); risk with score 20 and 3 issues gives 96 + 120 + 24 = 240 m, under the 320 m
     * cap.
     */
    fun radiusMeters(mode: AndroidMapHeatMode): Double =
        when (mode) {
            AndroidMapHeatMode.Density -> min(220.0, 82.0 + count * 18.0)
            AndroidMapHeatMode.Risk -> min(320.0, 96.0 + riskScore * 6.0 + count * 8.0)
        }

    /**
     * In risk mode the zero-unresolved check runs first, so a bucket with a high risk score but
     * nothing unresolved still reads "Low concern".
     */
    fun summary(mode: AndroidMapHeatMode): String =
        when (mode) {
            AndroidMapHeatMode.Density -> "$count ${if (count == 1) "issue" else "issues"}"
            AndroidMapHeatMode.Risk -> when {
                unresolvedCount == 0 -> "Low concern"
                riskScore >= 12 -> "Needs action"
                else -> "$unresolvedCount unresolved"
            }
        }
}

/**
 * Epoch millis of an ISO instant, or of an offset timestamp such as +01:00; null when neither
 * parses.
 */
private fun parseIsoInstantMillis(timestamp: String): Long? = runCatching {
    runCatching { Instant.parse(timestamp) }.getOrElse { OffsetDateTime.parse(timestamp).toInstant() }.toEpochMilli()
}.getOrNull()
