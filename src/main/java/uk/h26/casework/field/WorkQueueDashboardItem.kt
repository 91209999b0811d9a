/*
 * Builds the work queue's rows from cached issues and updates. workQueueItems walks each issue or
 * update that is not resolved or closed. It asks recordQueueReason whether the record itself
 * belongs in the queue, and asks actionQueueReason the same for each action or task decoded from
 * JSON kept on the row. Each match is wrapped in a WorkQueueDashboardItem, whose derived
 * properties take their label, tint and section from its reason. queueDate and cachedQueueList
 * turn bad data into null or an empty list instead of throwing.
 */
package uk.h26.casework.field

import androidx.compose.ui.graphics.Color
import java.time.LocalDate
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import uk.h26.casework.field.core.local.FieldIssueEntity
import uk.h26.casework.field.core.local.FieldUpdateEntity
import uk.h26.casework.field.core.model.RemoteIssueAction
import uk.h26.casework.field.core.model.RemoteUpdateItem
import uk.h26.casework.field.core.model.UpdateRecordKind

/**
 * One queue row; parentLocalID is the owning record's local ID, and childRemoteID is the action or
 * task ID, null when the row is the record itself.
 */
data class WorkQueueDashboardItem(
    val id: String,
    val kind: WorkQueueItemKind,
    val parentLocalID: String,
    val childRemoteID: String?,
    val roleID: String?,
    val roleLabel: String?,
    val title: String,
    val subtitle: String,
    val locationLabel: String,
    val locationFilters: List<String>,
    val detail: String,
    val typeLabel: String,
    val reasonKind: WorkQueueReasonKind,
    val reasonLabelOverride: String? = null,
    val lastActivityDate: LocalDate,
    val dueDate: LocalDate?,
    val waitingResponsibility: WaitingResponsibility? = null,
) {
    /**
     * Items with the same reason section key are grouped into one section by workQueueSections.
     */
    val sectionKey: String get() = reasonKind.sectionKey
    /**
     * A set override wins over the reason's own label.
     */
    val reasonLabel: String get() = reasonLabelOverride ?: reasonKind.label
    val tint: Color get() = reasonKind.tint
    /**
     * Blank parts are dropped, so typeLabel "Issue", subtitle "Ward 3" and a null roleLabel give
     * "Issue - Ward 3".
     */
    val metaLine: String get() = listOf(typeLabel, subtitle, roleLabel.orEmpty())
        .filter { it.isNotBlank() }
        .joinToString(" - ")
    /**
     * Only items queued as AutoReminder offer reminder controls.
     */
    val canManageReminder: Boolean get() = reasonKind == WorkQueueReasonKind.AutoReminder
}

/** The day of a date or timestamp (its leading YYYY-MM-DD); anything else reads as no date. */
internal fun queueDate(value: String?): LocalDate? = value?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

/**
 * Unknown keys are skipped so older or richer cached rows still decode, and coerced input lets bad
 * values fall back to property defaults instead of failing the whole list.
 */
internal val cachedQueueJson = Json {
    ignoreUnknownKeys = true
    coerceInputValues = true
}

/** A list kept as JSON in a record's row; one not fetched yet, or unreadable, reads as empty. */
internal inline fun <reified T> cachedQueueList(text: String?): List<T> =
    text?.let { runCatching { cachedQueueJson.decodeFromString<List<T>>(it) }.getOrNull() }.orEmpty()

/** An update's tasks (items), as the update detail keeps them. */
internal fun updateItems(update: FieldUpdateEntity): List<RemoteUpdateItem> = cachedQueueList(update.itemsJSON)

/**
 * The queue's items on `today`: each open issue and enquiry or activity (not resolved or closed)
 * whose follow-up is due or that waits, and each of their open actions and tasks. A waiting action
 * is the councillor's own (Me) when its owner is "self", else it waits on others.
 */
internal fun workQueueItems(issues: List<FieldIssueEntity>, updates: List<FieldUpdateEntity>, today: LocalDate): List<WorkQueueDashboardItem> {
    // A status outside this set, including "waiting", keeps the issue in the queue.
    val closed = setOf("resolved", "closed")
    val fromIssues = issues.filter { it.status !in closed }.flatMap { issue ->
        val reminder = effectiveWorkQueueReminder(issue.followUpDate, issue.followUpKind, issue.reminderSnoozedUntil, issue.reminderDismissedAt)
        // With no readable activity or update timestamp, the record counts as active today.
        val lastActivity = queueDate(issue.lastActivityAt ?: issue.updatedAt) ?: today
        // Shares the issue's local ID, role, and parish; the parish is both subtitle and sole
        // location filter, and it is dropped from the filters when blank.
        fun item(id: String, kind: WorkQueueItemKind, childID: String?, title: String, detail: String, typeLabel: String, reason: WorkQueueReasonKind, due: LocalDate?, waiting: WaitingResponsibility? = null) =
            WorkQueueDashboardItem(
                id, kind, issue.localID, childID, issue.createdRoleAssignmentID, issue.createdRoleLabel, title, issue.parishName,
                issue.locationText, listOf(issue.parishName).filter { it.isNotBlank() }, detail, typeLabel, reason,
                lastActivityDate = lastActivity, dueDate = due, waitingResponsibility = waiting,
            )
        // The record itself is listed only when recordQueueReason gives a reason; its due date is
        // the effective reminder's, if any.
        val own = recordQueueReason(reminder, issue.status == "waiting", today)?.let { reason ->
            item("issue:${issue.localID}", WorkQueueItemKind.Issue, null, issue.title, issue.summary, "Issue", reason, reminder?.dueDate)
        }
        // Unreadable or missing cached actions yield no action rows, but the issue's own row is
        // unaffected.
        val actions = cachedQueueList<RemoteIssueAction>(issue.cachedActionsJSON).mapNotNull { action ->
            val due = queueDate(action.dueDate)
            actionQueueReason(action.status, action.completedAt != null, due, today)?.let { reason ->
                val waiting = if (action.ownerType == "self") WaitingResponsibility.Me else WaitingResponsibility.Others
                // IDs join record and action, e.g. "issue-action:L1:A7", so actions of different
                // issues never collide.
                item("issue-action:${issue.localID}:${action.id}", WorkQueueItemKind.IssueAction, action.id, action.title, issue.title, "Action", reason, due, waiting)
            }
        }
        listOfNotNull(own) + actions
    }
    // An update with no resident status is treated as open and kept.
    val fromUpdates = updates.filter { (it.residentStatus ?: "open") !in closed }.flatMap { update ->
        val reminder = effectiveWorkQueueReminder(update.followUpDate, update.followUpKind, update.reminderSnoozedUntil, update.reminderDismissedAt)
        val lastActivity = queueDate(update.lastActivityAt ?: update.updatedAt) ?: today
        val typeLabel = if (update.recordKind == UpdateRecordKind.ResidentContact.rawValue) "Enquiry" else "Activity"
        // Area names are split on "|"; "North||South" gives two areas.
        val areas = update.areaNamesCSV.split("|").filter { it.isNotBlank() }
        fun item(id: String, kind: WorkQueueItemKind, childID: String?, title: String, detail: String, typeLabel: String, reason: WorkQueueReasonKind, due: LocalDate?, waiting: WaitingResponsibility? = null) =
            WorkQueueDashboardItem(
                id, kind, update.localID, childID, update.createdRoleAssignmentID, update.createdRoleLabel, title, areas.joinToString(", "),
                update.locationText, areas, detail, typeLabel, reason, lastActivityDate = lastActivity, dueDate = due, waitingResponsibility = waiting,
            )
        val own = recordQueueReason(reminder, update.residentStatus == "waiting", today)?.let { reason ->
            item("update:${update.localID}", WorkQueueItemKind.Update, null, update.summary, update.notes, typeLabel, reason, reminder?.dueDate)
        }
        val tasks = updateItems(update).mapNotNull { task ->
            val due = queueDate(task.dueDate)
            actionQueueReason(task.status, task.completedAt != null, due, today)?.let { reason ->
                val waiting = if (task.ownerType == "self") WaitingResponsibility.Me else WaitingResponsibility.Others
                item("update-item:${update.localID}:${task.id}", WorkQueueItemKind.UpdateAction, task.id, task.title, update.summary, "Task", reason, due, waiting)
            }
        }
        listOfNotNull(own) + tasks
    }
    // Issue rows come before update rows here; final order is set later by workQueueOrder.
    return fromIssues + fromUpdates
}
