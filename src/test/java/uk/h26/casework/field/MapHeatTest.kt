/*
 * Checks how buildMapHeatBuckets groups issues into map buckets and how each bucket reads in
 * density and risk mode: its count, tint, radius, summary and risk score. Timestamps are set
 * relative to now, so day counts such as staleness and age come out the same on whatever day the
 * test runs.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.h26.casework.field.core.design.FieldColors
import uk.h26.casework.field.core.local.FieldIssueEntity

class MapHeatTest {
    private fun daysAgo(days: Long) = Instant.now().minus(days, ChronoUnit.DAYS).toString()

    private fun issue(id: String, lat: Double, lng: Double, status: String = "open", updatedDaysAgo: Long = 0, createdDaysAgo: Long = 0) =
        FieldIssueEntity(
            localID = id, parishID = "p", parishName = "Holt", category = "pothole", title = id, summary = "",
            locationText = "", status = status, latitude = lat, longitude = lng,
            createdAt = daysAgo(createdDaysAgo), updatedAt = daysAgo(updatedDaysAgo), syncState = "synced",
        )

    @Test
    fun densityRanksByIssueCountWhileRiskRanksByStatusStalenessAndNewness() {
        // One stale open issue in the east; two fresh resolved ones together in the west.
        val issues = listOf(
            issue("stale", 52.9005, 1.1005, updatedDaysAgo = 20, createdDaysAgo = 30),
            issue("doneA", 52.8005, 1.0005, status = "resolved"),
            issue("doneB", 52.8006, 1.0006, status = "closed"),
        )

        // At this zoom the two western issues, 0.0001° apart, share a bucket and the eastern one
        // stands alone. The higher-ranked bucket comes first in each mode.
        val density = buildMapHeatBuckets(issues, mapVisibleLatitudeDelta(12), AndroidMapHeatMode.Density)
        assertEquals(listOf(2, 1), density.map { it.count })
        // Resolved and closed both count as settled, so the western bucket has no unresolved
        // issue.
        assertEquals(0, density.first().unresolvedCount)
        assertEquals(FieldColors.accent, density.first().tint(AndroidMapHeatMode.Density))
        assertEquals(Color(0xFF4D9CFF), density.last().tint(AndroidMapHeatMode.Density))
        assertEquals("1 issue", density.last().summary(AndroidMapHeatMode.Density))
        // The radius grows by 18 m per issue from 82, so two issues give 118.
        assertEquals(82.0 + 2 * 18.0, density.first().radiusMeters(AndroidMapHeatMode.Density), 0.0)

        val risk = buildMapHeatBuckets(issues, mapVisibleLatitudeDelta(12), AndroidMapHeatMode.Risk)
        // Open 5 + updated 15+ days ago 3; each resolved fresh issue scores 1 + new bonus 1.
        assertEquals(listOf(8, 4), risk.map { it.riskScore })
        val stale = risk.first()
        // The issue is stale because it was updated 20 days ago, and its age of 30 days comes from
        // its creation, not its update.
        assertEquals(listOf(1, 1, 30), listOf(stale.staleCount, stale.unresolvedCount, stale.oldestAgeDays))
        assertEquals("1 unresolved", stale.summary(AndroidMapHeatMode.Risk))
        assertEquals("Low concern", risk.last().summary(AndroidMapHeatMode.Risk))
    }

    @Test
    fun eightFreshOpenIssuesReachTheTopThresholdsInBothModes() {
        val issues = (1..8).map { issue("i$it", 52.8218 + it * 0.00001, 1.3870) }
        val density = buildMapHeatBuckets(issues, 0.01, AndroidMapHeatMode.Density).single()
        assertEquals(Color.Red, density.tint(AndroidMapHeatMode.Density))
        // Eight issues would give 82 + 8 × 18 = 226, so the density radius stops at 220.
        assertEquals(220.0, density.radiusMeters(AndroidMapHeatMode.Density), 0.0)

        val risk = buildMapHeatBuckets(issues, 0.01, AndroidMapHeatMode.Risk).single()
        // Each fresh open issue scores 5 for being open plus 1 for being new, so eight issues
        // score 48.
        assertEquals(8 * 6, risk.riskScore)
        assertEquals(Color.Red, risk.tint(AndroidMapHeatMode.Risk))
        assertEquals("Needs action", risk.summary(AndroidMapHeatMode.Risk))
        assertEquals(320.0, risk.radiusMeters(AndroidMapHeatMode.Risk), 0.0)
    }
}
