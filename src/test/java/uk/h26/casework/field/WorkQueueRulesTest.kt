/*
 * Unit tests, without Android, of the functions behind the Home work queue and the Logs list
 * filters. issue and update build minimal entities with fixed defaults, so each case sets only the
 * fields it checks, and today is fixed so due-date comparisons do not follow the clock. The cases
 * run from one record's effective reminder, through the reason given to a record or an action, to
 * workQueueItems and workQueueSections, which build and group the whole queue. The last test
 * covers the enquiry and activity filters' matches.
 */
package uk.h26.casework.field

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity

/** The Home queue's rules (reminders, reasons, order, scopes) and the Logs filters of enquiries and activities. */
class WorkQueueRulesTest {
    /**
     * A fixed day: reminders before it are overdue and reminders on it are due today.
     */
    private val today: LocalDate = LocalDate.parse("2026-03-10")

    /**
     * Only id, follow-up date, status, role and actions vary; the title equals the id, so queue
     * items can be recognised by title.
     */
    private fun issue(id: String, followUp: String? = null, status: String = "open", role: String? = null, actionsJSON: String? = null) = FieldIssueEntity(
        localID = id, parishID = "p", parishName = "Holt", createdRoleAssignmentID = role, category = "issue", title = id, summary = "",
        locationText = "", status = status, followUpDate = followUp, cachedActionsJSON = actionsJSON,
        createdAt = "2026-03-01T00:00:00Z", updatedAt = "2026-03-01T00:00:00Z", syncState = "synced",
    )

    /**
     * createdAt and updatedAt are both set from updatedAt, which the Recent view filter below
     * reads.
     */
    private fun update(id: String, residentStatus: String? = null, itemsJSON: String? = null, visibility: String = "internal", updatedAt: String = "2026-03-01T00:00:00Z") =
        FieldUpdateEntity(
            localID = id, recordKind = "work_update", summary = id, notes = "", areaScope = "", areaNamesCSV = "", visibility = visibility,
            source = "", sourceDetail = "", residentStatus = residentStatus, itemsJSON = itemsJSON, createdAt = updatedAt, updatedAt = updatedAt, syncState = "synced",
        )

    @Test
    fun aReminderIsGoneOnceDismissedPutOffByALaterSnoozeAndAutoWhenTheServiceSetIt() {
        // With the fourth argument set, the result is null even though a date is given.
        assertNull(effectiveWorkQueueReminder("2026-03-01", null, null, "2026-03-02T09:00:00Z"))
        // With no date in the first argument nothing is returned, even with the third set.
        assertNull(effectiveWorkQueueReminder(null, null, "2026-03-20", null))
        // The third value, 20 March, is later than the 1 March date and replaces it; its time part
        // is dropped and "manual" gives Manual.
        assertEquals(EffectiveWorkQueueReminder(LocalDate.parse("2026-03-20"), WorkQueueReminderSource.Manual), effectiveWorkQueueReminder("2026-03-01", "manual", "2026-03-20T00:00:00Z", null))
        // Here the third value, 1 March, is earlier than 5 March, so the first date stands, and
        // "auto" gives Auto.
        assertEquals(EffectiveWorkQueueReminder(LocalDate.parse("2026-03-05"), WorkQueueReminderSource.Auto), effectiveWorkQueueReminder("2026-03-05", "auto", "2026-03-01", null))
    }

    @Test
    fun recordsAndActionsGetTheirReasonFromTheDueDateThenWaiting() {
        fun reminder(day: String, source: WorkQueueReminderSource = WorkQueueReminderSource.Manual) = EffectiveWorkQueueReminder(LocalDate.parse(day), source)
        // The date comes first: 9 March is before today, the 10th, so the record is overdue even
        // though waiting is true.
        assertEquals(WorkQueueReasonKind.OverdueFollowUp, recordQueueReason(reminder("2026-03-09"), waiting = true, today))
        // A reminder on today itself is due today.
        assertEquals(WorkQueueReasonKind.DueTodayFollowUp, recordQueueReason(reminder("2026-03-10"), waiting = false, today))
        // A past Auto reminder gives AutoReminder rather than OverdueFollowUp.
        assertEquals(WorkQueueReasonKind.AutoReminder, recordQueueReason(reminder("2026-03-09", WorkQueueReminderSource.Auto), waiting = false, today))
        // A date after today falls through to waiting.
        assertEquals(WorkQueueReasonKind.Waiting, recordQueueReason(reminder("2026-03-11"), waiting = true, today))
        // No reminder and no waiting give no reason, so the record stays out of the queue.
        assertNull(recordQueueReason(null, waiting = false, today))

        // A "done" status, or completed = true even with a past date, gives no reason.
        assertNull(actionQueueReason("done", completed = false, null, today))
        assertNull(actionQueueReason("todo", completed = true, LocalDate.parse("2026-03-01"), today))
        // An overdue date wins over a "waiting" status.
        assertEquals(WorkQueueReasonKind.OverdueAction, actionQueueReason("waiting", completed = false, LocalDate.parse("2026-03-01"), today))
        assertEquals(WorkQueueReasonKind.DueTodayAction, actionQueueReason("todo", completed = false, today, today))
        assertEquals(WorkQueueReasonKind.Waiting, actionQueueReason("waiting", completed = false, null, today))
        assertEquals(WorkQueueReasonKind.OpenAction, actionQueueReason("todo", completed = false, LocalDate.parse("2026-04-01"), today))
    }

    @Test
    fun theQueueTakesOpenRecordsAndTheirActionsMostUrgentFirstInSections() {
        // a1 is waiting on someone else, a2 is waiting on this person, and a3 is done.
        val actions = """[{"id":"a1","title":"Call highways","status":"waiting","owner_type":"other"},
            {"id":"a2","title":"Chase reply","status":"waiting","owner_type":"self"},{"id":"a3","title":"Done","status":"done"}]"""
        // "later" is due today, "sooner" is overdue, "earliest" is resolved, and "other-role" is
        // overdue under role r2 with the actions above; the activity has a task due today.
        val items = workQueueItems(
            listOf(
                issue("later", followUp = "2026-03-10"),
                issue("sooner", followUp = "2026-03-02"),
                issue("earliest", followUp = "2026-03-01", status = "resolved"),
                issue("other-role", followUp = "2026-03-01", role = "r2", actionsJSON = actions),
            ),
            listOf(update("activity", itemsJSON = """[{"id":"t1","title":"Book room","due_date":"2026-03-10"}]""")),
            today,
        )
        // In the Current scope with role r1 the issues without a role stay, while other-role and
        // its actions drop out.
        val current = workQueueSections(items, WorkQueueRoleScope.Current, "r1", WaitingResponsibilityFilter.All)
        // No Waiting section appears, because both waiting actions belong to other-role.
        assertEquals(listOf("Overdue" to listOf("sooner"), "Due today" to listOf("later", "Book room")), current.map { s -> s.title to s.items.map { it.title } })
        val all = workQueueSections(items, WorkQueueRoleScope.All, "r1", WaitingResponsibilityFilter.All).flatMap { s -> s.items.map { it.title } }
        // Within Overdue, 1 March comes before 2 March; "earliest" (resolved) and a3 (done) never
        // appear.
        assertEquals(listOf("other-role", "sooner", "later", "Book room", "Call highways", "Chase reply"), all)
        // Me keeps only a2, whose owner_type is "self", in the last section.
        val mine = workQueueSections(items, WorkQueueRoleScope.All, "r1", WaitingResponsibilityFilter.Me).last().items.map { it.title }
        assertEquals(listOf("Chase reply"), mine)
        // Overdue counts other-role and sooner, due today counts later and Book room, and waiting
        // counts a1 and a2.
        assertEquals(HomeQueueSummary(overdue = 2, dueToday = 2, waiting = 2), homeQueueSummary(items))
    }

    @Test
    fun enquiryAndActivityFiltersFollowStatusTasksAndVisibility() {
        val open = update("open")
        val waiting = update("waiting", residentStatus = "waiting")
        val resolved = update("resolved", residentStatus = "resolved")
        val enquiries = listOf(open, waiting, resolved)
        fun shown(filter: ResidentEnquiryListFilter) = enquiries.filter(filter::matches).map { it.localID }
        // A row with a null residentStatus counts as open, and Active takes both open and waiting.
        assertEquals(listOf("open", "waiting"), shown(ResidentEnquiryListFilter.Active))
        assertEquals(listOf("open"), shown(ResidentEnquiryListFilter.Open))
        assertEquals(listOf("waiting"), shown(ResidentEnquiryListFilter.Waiting))
        assertEquals(listOf("resolved"), shown(ResidentEnquiryListFilter.Resolved))
        assertEquals(3, shown(ResidentEnquiryListFilter.All).size)

        // done has only a finished item, is public and was updated on 1 January; held has a
        // waiting item and is restricted.
        val done = update("done", itemsJSON = """[{"id":"t","status":"done"}]""", visibility = "public", updatedAt = "2026-01-01T00:00:00Z")
        val held = update("held", itemsJSON = """[{"id":"t","status":"waiting"}]""", visibility = "restricted")
        val activities = listOf(open, done, held)
        fun listed(filter: ActivityLogListFilter) = activities.filter(filter::matches).map { it.localID }
        // An activity with no items counts as active, and one whose only item is done does not.
        assertEquals(listOf("open", "held"), listed(ActivityLogListFilter.Active))
        assertEquals(listOf("held"), listed(ActivityLogListFilter.Waiting))
        assertEquals(listOf("done"), listed(ActivityLogListFilter.Completed))
        fun viewed(filter: ActivityLogViewFilter) = activities.filter { filter.matches(it, today) }.map { it.localID }
        // Recent drops done, updated on 1 January, and keeps the two rows updated on 1 March.
        assertEquals(listOf("open", "held"), viewed(ActivityLogViewFilter.Recent))
        assertEquals(listOf("open"), viewed(ActivityLogViewFilter.Internal))
        assertEquals(listOf("held"), viewed(ActivityLogViewFilter.Restricted))
        assertEquals(listOf("done"), viewed(ActivityLogViewFilter.Public))
    }
}
