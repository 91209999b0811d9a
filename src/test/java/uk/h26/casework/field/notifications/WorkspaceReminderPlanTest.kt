package uk.h26.casework.field.notifications

import org.junit.Assert.assertEquals
import org.junit.Test
import uk.h26.casework.field.feature.responsibilities.WorkspaceDue

class WorkspaceReminderPlanTest {
    private fun due(id: String, reminder: Double?, periods: List<String> = listOf("p1"), recordID: String? = "r1") =
        WorkspaceDue(id = id, title = id, recordID = recordID, issueID = null, actionID = null, periodIDs = periods, due = null, reminder = reminder)

    @Test
    fun keepsFutureRemindersOfAllowedRolesEarliestFirst() {
        val now = workspaceReminderMillis(1000.0)!!
        val plans = workspaceReminderPlans(
            items = listOf(
                due("late", 3000.0),
                due("past", 500.0),
                due("early", 2000.0),
                due("otherRole", 2500.0, periods = listOf("p2")),
                due("noTarget", 2600.0, recordID = null),
                due("early", 2800.0),
            ),
            allowedRoleIDs = setOf("role-a"),
            roleForPeriods = { periods -> if ("p1" in periods) "role-a" else "role-b" },
            nowMillis = now,
        )
        assertEquals(listOf("early", "late"), plans.map { it.itemID })
        assertEquals(workspaceReminderMillis(2000.0), plans.first().atMillis)
    }
}
