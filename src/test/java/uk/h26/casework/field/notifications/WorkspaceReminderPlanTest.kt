/*
 * Tests the plain functions behind workspace reminders. They decide which due items become planned
 * alarms, in what order and how many, and whether a scheduled reminder's lease still matches the
 * current scope, generation and role. All times pass through workspaceReminderMillis, so the
 * expected values use the same conversion as the code.
 */
package uk.h26.casework.field.notifications

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.h26.casework.field.feature.responsibilities.WorkspaceDue

class WorkspaceReminderPlanTest {
    /**
     * Varies only the id, reminder, periods and record id of an item.
     */
    private fun due(id: String, reminder: Double?, periods: List<String> = listOf("p1"), recordID: String? = "r1") =
        WorkspaceDue(id = id, title = id, recordID = recordID, issueID = null, actionID = null, periodIDs = periods, due = null, reminder = reminder)

    @Test
    fun keepsFutureRemindersOfAllowedRolesEarliestFirst() {
        val now = workspaceReminderMillis(1000.0)!!
        // past comes before now, the p2 of otherRole maps to the disallowed role-b, and noTarget
        // has no record. The second early entry, at 2800, gives way to the first at 2000, which
        // leaves early followed by late.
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

    @Test
    fun dropsItemsWithoutAUsableReminderRoleOrIDAndKeepsTheNearestUpToTheMaximum() {
        // undated, NaN, the blank id and the empty periods that map to a null role are all
        // dropped. Of later at 2200 and sooner at 2100, a maximum of 1 keeps only the nearer one.
        val plans = workspaceReminderPlans(
            items = listOf(
                due("undated", null),
                due("notFinite", Double.NaN),
                due(" ", 2000.0),
                due("noRole", 2000.0, periods = emptyList()),
                due("later", 2200.0),
                due("sooner", 2100.0),
            ),
            allowedRoleIDs = setOf("role-a"),
            roleForPeriods = { periods -> if (periods.isEmpty()) null else "role-a" },
            nowMillis = workspaceReminderMillis(1000.0)!!,
            maximum = 1,
        )
        assertEquals(listOf("sooner"), plans.map { it.itemID })
    }

    @Test
    fun leaseMatchesOnlyTheAllowedScopeGenerationAndRoleItWasScheduledFor() {
        // The current generation is fixed at 3 and the allowed roles at role-a, and each case
        // below changes one argument.
        fun lease(
            activeScope: String? = "scope",
            scheduledScope: String? = "scope",
            scheduledGeneration: Long = 3,
            allowed: Boolean = true,
            roleID: String? = "role-a",
        ) = workspaceReminderLeaseMatches(activeScope, scheduledScope, 3, scheduledGeneration, allowed, roleID, setOf("role-a"))
        assertTrue(lease())
        assertFalse(lease(allowed = false))
        // Scopes that match but are empty still fail.
        assertFalse(lease(activeScope = "", scheduledScope = ""))
        assertFalse(lease(scheduledScope = "other"))
        assertFalse(lease(scheduledGeneration = 2))
        assertFalse(lease(roleID = null))
        assertFalse(lease(roleID = "role-b"))
    }
}
