/*
 * Checks the pure rules behind the issue and meeting logs: search, sort comparators, the combined
 * case and responsibility log, meeting period filters and thumbnail choice. Cases carry ISO-8601
 * text times and responsibilities carry seconds since 2001, so the combined log has to order two
 * time formats together. Each test builds its own inputs, and no test shares state with another.
 */
package uk.h26.casework.field

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.time.LocalDate
import org.junit.Test
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.model.RemoteMeeting
import uk.h26.casework.field.feature.responsibilities.WorkspaceIssue

class LogListRulesTest {
    private fun case(id: String, created: String, updated: String) = FieldIssueEntity(
        localID = id, parishID = "p", parishName = "Holt", category = "issue", title = id, summary = "",
        locationText = "", status = "open", createdAt = created, updatedAt = updated, syncState = "synced",
    )

    /** Workspace times are seconds since 2001-01-01; 757_382_400 is 2025-01-01T00:00:00Z. */
    private fun responsibility(id: String, createdDay: Int, updatedDay: Int) = WorkspaceIssue(
        id = id, title = id, createdAt = 757_382_400.0 + createdDay * 86_400, updatedAt = 757_382_400.0 + updatedDay * 86_400,
    )

    @Test
    fun searchMatchesWholeTextCompactedTextOrEveryWordAndBlankMatchesAll() {
        val fields = listOf("Pothole outside the Café", "Road, Smith", "NR25 6BN")
        // A query made only of spaces counts as blank and matches even when there are no fields to
        // search.
        assertTrue(LocalRecordSearch("  ").matches(emptyList()))
        assertTrue(LocalRecordSearch("cafe").matches(fields))
        // This matches only once the spaces are dropped and case is ignored, which is the
        // compacted form the test name speaks of.
        assertTrue(LocalRecordSearch("nr256bn").matches(fields))
        assertTrue(LocalRecordSearch("smith pothole").matches(fields))
        // Every word must be found somewhere, and lamp is in no field, so the record fails.
        assertFalse(LocalRecordSearch("smith lamp").matches(fields))
    }

    @Test
    fun issueSortOrdersUseUpdatedForActivityAndCreatedForAge() {
        val early = case("early", created = "2025-01-01T00:00:00Z", updated = "2025-03-01T00:00:00Z")
        val late = case("late", created = "2025-02-01T00:00:00Z", updated = "2025-02-02T00:00:00Z")
        val issues = listOf(late, early)
        // The two records disagree on purpose. Early was updated last (1 March against 2 February)
        // but created first (1 January against 1 February), so each order shows which timestamp it
        // reads.
        assertEquals(listOf(early, late), issues.sortedWith(IssueLogSortOrder.LatestActivity.comparator))
        assertEquals(listOf(late, early), issues.sortedWith(IssueLogSortOrder.OldestActivity.comparator))
        assertEquals(listOf(late, early), issues.sortedWith(IssueLogSortOrder.NewestFirst.comparator))
        assertEquals(listOf(early, late), issues.sortedWith(IssueLogSortOrder.OldestFirst.comparator))
    }

    @Test
    fun combinedLogInterleavesCasesAndResponsibilitiesByTheChosenOrder() {
        val cases = listOf(
            case("c1", created = "2025-01-03T00:00:00Z", updated = "2025-01-10T00:00:00Z"),
            case("c2", created = "2025-01-05T00:00:00Z", updated = "2025-01-06T00:00:00Z"),
        )
        val responsibilities = listOf(responsibility("r1", createdDay = 2, updatedDay = 7))
        val keys = { order: String -> combinedIssueLog(cases, responsibilities, order).map { it.key } }
        // The activity dates are c1 on 10 Jan, r1 on 8 Jan (day 7) and c2 on 6 Jan, so latest
        // first gives c1, r1, c2.
        assertEquals(listOf("case:c1", "responsibility:r1", "case:c2"), keys("LatestActivity"))
        assertEquals(listOf("case:c2", "responsibility:r1", "case:c1"), keys("OldestActivity"))
        // Equal creation dates keep ascending key order whichever way the dates run.
        assertEquals(listOf("case:c1", "responsibility:r1", "case:c2"), keys("OldestFirst"))
        // C2 was created on 5 Jan, while c1 and r1 were both created on 3 Jan (r1 is day 2). So c2
        // leads, and the tie still puts c1 before r1.
        assertEquals(listOf("case:c2", "case:c1", "responsibility:r1"), keys("NewestFirst"))
        // An unknown order falls back to the latest activity first.
        assertEquals(keys("LatestActivity"), keys("misspelt"))
    }

    @Test
    fun meetingPeriodsGoByDateAndAnUndatedMeetingWithNoAgendaStillNeedsOne() {
        val today = LocalDate.of(2026, 5, 10)
        val undated = RemoteMeeting(id = "u")
        val todayWithAgenda = RemoteMeeting(id = "a", meetingDate = "2026-05-10", agendaItemCount = 3)
        // An undated meeting with no agenda items matches only All and NeedsAgenda. Filtering the
        // entries keeps their declared order.
        assertEquals(listOf(MeetingLogPeriodFilter.All, MeetingLogPeriodFilter.NeedsAgenda), MeetingLogPeriodFilter.entries.filter { it.matches(undated, today) })
        // A meeting dated today counts as Upcoming, and its three agenda items keep it out of
        // NeedsAgenda.
        assertEquals(listOf(MeetingLogPeriodFilter.All, MeetingLogPeriodFilter.Upcoming), MeetingLogPeriodFilter.entries.filter { it.matches(todayWithAgenda, today) })
    }

    @Test
    fun thumbnailIsTheFirstAvailablePathFromPrimaryThenCachedEntries() {
        val available = setOf("b.jpg", "c.jpg")
        // The primary a.jpg is not available, so the cached entries, separated by |, are tried in
        // turn and b.jpg is the first one found.
        assertEquals("b.jpg", activityThumbnailPath("a.jpg", "|b.jpg|c.jpg", available::contains))
        assertEquals("c.jpg", activityThumbnailPath("c.jpg", "b.jpg", available::contains))
        assertNull(activityThumbnailPath(null, null, available::contains))
    }
}
